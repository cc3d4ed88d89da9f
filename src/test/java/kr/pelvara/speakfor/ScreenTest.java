package kr.pelvara.speakfor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import java.nio.file.Paths;
import java.util.Locale;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Starts MainActivity as the app does and plays the host's part for the TTS engine. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** Starts the screen with these locales available and the engine ready. */
    MainActivity start(Locale... languages) {
        // A phone's external storage stays put; TTSManager keeps its path for the whole run.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target", "storage").toAbsolutePath());
        for (Locale language : languages) {
            ShadowTextToSpeech.addLanguageAvailability(language);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener()
                .onInit(TextToSpeech.SUCCESS);
        return activity;
    }

    void restart() {
        controller.destroy();
        start();
    }

    void type(String text) {
        ((EditText) activity.findViewById(R.id.editTextInputBox)).setText(text);
    }

    /** ButterKnife's clicks are re-enabled by a posted runnable, so the looper runs after each. */
    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
    }
}
