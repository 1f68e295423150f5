/*
 * Wraps one TextToSpeech engine, which init starts. The ready flag is set only in the success
 * callback, and it gates speak, pause and prepare. speak queues a silence and then the text.
 * speakNow first stops and flushes through prepare. release shuts the engine down, and any later
 * use needs init again.
 */
package speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks English text through the platform's TextToSpeech. Until the engine is ready, every
 * call is silently ignored.
 */
public class SpeechHelper {
    private TextToSpeech tts;
    private boolean ready;

    public void init(Context context) {
        // The application context keeps the engine from holding on to the caller's Activity.
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                tts.setLanguage(Locale.US);
                ready = true;
            }
        });
    }

    /**
     * Queues the text after what is being spoken, with a pause of delayMs before it.
     */
    public void speak(String text, int delayMs) {
        if (!ready) return;
        pause(delayMs);
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }

    /**
     * Stops what is being spoken and speaks the text at once, after a pause of delayMs.
     */
    public void speakNow(String text, int delayMs) {
        prepare("", 0);
        speak(text, delayMs);
    }

    /**
     * Queues a silence of the given length in milliseconds.
     */
    public void pause(int ms) {
        // A zero or negative delay queues no silence, so speak(text, 0) queues the text alone.
        if (ready && ms > 0) tts.playSilentUtterance(ms, TextToSpeech.QUEUE_ADD, null);
    }

    /**
     * Stops what is being spoken and drops the queue, ready for the next text.
     */
    public void prepare(String text, int delayMs) {
        if (ready) tts.stop();
    }

    public void release() {
        if (tts != null) tts.shutdown();
        ready = false;
    }
}
