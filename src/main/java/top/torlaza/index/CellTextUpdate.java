/*
 * Second half of a CellTask: fills the task's cell with the lesson's "<br>" segment of its stored
 * text, colorized and parsed as HTML; the -1/-2 offsets turn 1-based table and 2-based row/col
 * into zero-based indexes.
 */
package top.torlaza.index;

import android.text.Html;

/**
 * Обновление текста ячейки (разделение и колоризация).
 */
class CellTextUpdate implements Runnable {
    final CellTask task;

    CellTextUpdate(CellTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CellTask t = task;
        SUM_tabl_vremen owner = t.owner;
        String cellHtml = GrammarTextHelper.colorizeTenseWords(
                owner.splitPart(owner.textRows[t.table - 1][t.row - 2][t.col - 2], t.part)
        );
        t.cell.setText(Html.fromHtml(cellHtml));
    }
}
