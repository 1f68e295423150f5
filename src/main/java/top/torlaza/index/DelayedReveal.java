/*
 * Runs once per played item, after the reveal delay. It puts the item's text into the answer view
 * and, after the last item, ends playback with a centered toast and restores the controls. When
 * auto-speak is on, it speaks that text with its tags removed. It reads the position and views of
 * the PlayTimer that posted it, and the trainer's shared currentText.
 */
package top.torlaza.index;

import android.text.Html;
import android.view.Gravity;
import android.widget.Toast;

class DelayedReveal implements Runnable {
    final PlayTimer timer;

    DelayedReveal(PlayTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // With auto-speak on, PlayTimer leaves currentText untouched, so here it becomes the full
        // question with the hint, joined onto one line by cleanHint.
        if (timer.trainer.autoSpeakBox.isChecked()) {
            timer.trainer.currentText = timer.trainer.cleanHint(timer.trainer.questions[timer.position]);
        }
        timer.answerView.setText(Html.fromHtml(timer.trainer.currentText));

        // After the last item, it shows the finish toast, resets the label and enables Slower again.
        if (timer.position >= timer.trainer.items.length - 1) {
            Toast finishToast = Toast.makeText(
                    timer.trainer.getApplicationContext(), "F I N I S H...", Toast.LENGTH_LONG);
            finishToast.setGravity(Gravity.CENTER, 0, 0);
            finishToast.show();
            timer.trainer.playButton.setText(R.string.st_PlayAll);
            timer.trainer.slowBox.setEnabled(true);
        }

        String spoken = timer.trainer.currentText.replaceAll("[<].*?[>]", " ").replaceAll("[ ]+", " ");
        if (timer.trainer.autoSpeakBox.isChecked()) {
            timer.trainer.speakText(spoken, 0, timer.trainer.autoSpeakBox.isChecked());
        }
    }
}
