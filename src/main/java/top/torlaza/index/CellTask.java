/*
 * Runs one step of the shuffled arrayABC walk. nextPress posts one CellTask per cell on owner.mH;
 * each task tints its cell, then posts a CellTextUpdate on owner.mH2 that writes the cell's text
 * mInterval ms later. All progress lives in the owner's fields, which the task reads and writes.
 */
package top.torlaza.index;

import android.widget.TextView;

/**
 * Задача отрисовки одной ячейки цветом + транзитный Runnable для короткой задержки.
 */
class CellTask implements Runnable {
    final SUM_tabl_vremen owner;
    /**
     * table runs 1 to 3, index is the arrayABC position, row and col run 2 to 5, and part
     * is the "<br>" segment.
     */
    final int table, index, row, col, part;
    final TextView cell;

    CellTask(SUM_tabl_vremen owner,
             int table, int index, int row, int col,
             TextView cell, int part) {
        this.owner = owner;
        this.table = table;
        this.index = index;
        this.row = row;
        this.col = col;
        this.cell = cell;
        this.part = part;
    }

    @Override
    public void run() {
        // When drawing is halted, this cell becomes the resume point and every pending cell task
        // is dropped; a text update already posted on mH2 still runs.
        if (owner.stopRisovanie) {
            owner.tabl = table;
            owner.indexABC = index;
            owner.intCounter = 0;
            owner.mH.removeCallbacksAndMessages(null);
            return;
        }

        if (owner.intCounter == 1) {
            // These are exactly the cells in rows and columns 2–5 whose row+col is even, giving a
            // checkerboard: (3,5) sums to 8 and gets gray91, while (3,4) sums to 7 and gets
            // gray89.
            if ((row == 2 && col == 2) ||
                    (row == 4 && col == 2) ||
                    (row == 3 && col == 3) ||
                    (row == 5 && col == 3) ||
                    (row == 2 && col == 4) ||
                    (row == 4 && col == 4) ||
                    (row == 3 && col == 5) ||
                    (row == 5 && col == 5)) {
                cell.setBackgroundColor(owner.getResources().getColor(R.color.gray91));
            } else {
                cell.setBackgroundColor(owner.getResources().getColor(R.color.gray89));
            }

            if (table == 2 && owner.needScroll2) {
                owner.scrollShort();
                owner.needScroll2 = Boolean.FALSE;
            } else if (table == 3 && owner.needScroll3) {
                owner.scrollLong();
                owner.needScroll3 = Boolean.FALSE;
            }

            owner.mH2.postDelayed(new CellTextUpdate(this), owner.mInterval);

        } else {
            // Any counter value other than 1 ends the run: pending tasks are cancelled and the
            // next walk starts from the first cell.
            owner.mH.removeCallbacksAndMessages(null);
            owner.intCounter = 0;
            owner.btnTrainer.setText(R.string.stTrainer);
            owner.resetIndices();
        }
    }
}
