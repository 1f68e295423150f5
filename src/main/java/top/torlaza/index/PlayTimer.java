/*
 * Steps through the trainer's items, one per tick. Each tick advances position, clears the
 * question view, greys out the previous answer and shows the next item's title as the question. It
 * then posts a DelayedReveal that fills in the answer after revealDelayMs. That runnable shares
 * the trainer's parallel arrays, currentText and checkboxes through the trainer reference.
 * Position starts at -1 so that the first tick shows index 0.
 */
package top.torlaza.index;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

class PlayTimer extends CountDownTimer {
    final TRAINERS_Trainer1 trainer;
    final TextView questionView;
    final TextView answerView;
    int position = -1;

    PlayTimer(TRAINERS_Trainer1 trainer, long totalMs, long tickMs, TextView questionView, TextView answerView) {
        super(totalMs, tickMs);
        this.trainer = trainer;
        this.questionView = questionView;
        this.answerView = answerView;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        position++;
        // The extra tick from PlayAll's total lands here and ends playback, as Stop does.
        if (position > trainer.items.length - 1) {
            trainer.playTimer.cancel();
            trainer.playButton.setText(R.string.st_PlayAll);
            trainer.slowBox.setEnabled(true);
            return;
        }
        questionView.setText(Html.fromHtml(" "));
        answerView.setText(Html.fromHtml("<font color=#a4a4a4>" +
                answerView.getText().toString() + "</font>"));

        if (trainer.questions[position] != null) {
            questionView.setText(Html.fromHtml(trainer.items[position]));
            if (!trainer.autoSpeakBox.isChecked()) {
                trainer.currentText = trainer.questions[position];
                // With auto-speak off, only the text before the first line break is revealed,
                // which drops the hint. A break at index 0 keeps the whole text.
                int breakIndex = trainer.currentText.indexOf("<br");
                if (breakIndex > 0) {
                    trainer.currentText = trainer.questions[position].substring(0, breakIndex).trim();
                } else {
                    trainer.currentText = trainer.questions[position].trim();
                }
            }
            answerView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new DelayedReveal(this), trainer.revealDelayMs);
        }
    }
}
