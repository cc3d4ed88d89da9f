/*
 * Robolectric tests that drive MainActivity through ScreenTest's start, type, click and restart
 * helpers, with a shadow TTS engine that offers only the locales passed to start. They check that
 * saved speed and pitch are restored without being saved again, that the clear image follows the
 * text, and that empty text is never spoken. They also cover a picked language being saved and
 * restored after a restart, the Korean fallback, the case with no language, the seek bar floors,
 * and the string and collection helpers.
 */
package kr.pelvara.speakfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kr.pelvara.speakfor.utils.CollectionUtils;
import kr.pelvara.speakfor.utils.SrPreferenceUtils;
import kr.pelvara.speakfor.utils.StringUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import rx.functions.Func1;

public class MainActivityTest extends ScreenTest {
    /**
     * The engine is given locales with variant x, but the assertions expect the forms without a
     * variant, such as Locale.KOREA and fi_FI.
     */
    static final Locale KOREAN = new Locale("ko", "KR", "x");
    static final Locale FINNISH = new Locale("fi", "FI", "x");
    /**
     * Expected label and dialog row text once Finnish is picked.
     */
    static final String FINNISH_NAME = new Locale("fi", "FI").getDisplayName();

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SeekBar bar(int id) {
        return activity.findViewById(id);
    }

    /** A move of the user's, as the bar reports it. */
    private void move(int id, int progress) {
        // Calls the registered listener directly with fromUser true; bar.setProgress would report
        // false, and MainActivity would ignore it.
        shadowOf(bar(id)).getOnSeekBarChangeListener().onProgressChanged(bar(id), progress, true);
    }

    private TextToSpeech engine() {
        // After restart this returns the new engine, which is why the test below keeps the old one
        // in a local first.
        return ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    @Test
    public void startShowsTheLanguagesAndRestoresTheBarsWithoutSavingAgain() {
        // Preferences are seeded before start, in the same order MainActivity uses: Common first,
        // then SrPreferenceUtils.
        Common.initialize(RuntimeEnvironment.getApplication());
        SrPreferenceUtils.initialize();
        SrPreferenceUtils.putFloat(SrPreferenceUtils.KEY_SELECT_SPEED_RATE, 2f);
        SrPreferenceUtils.putFloat(SrPreferenceUtils.KEY_SELECT_PITCH, 1.55f);

        start(FINNISH);

        // No saved language and no ko_KR: the first enabled one (fi_FI, or its Latin-script form).
        assertEquals(TTSManager.getInstance().getEnableLocale().get(0).getDisplayName(),
                text(R.id.textViewSelectedLanguage));
        assertTrue(text(R.id.textViewSelectedLanguage).startsWith("Finnish"));
        assertTrue(text(R.id.textViewDescriptionPhoneLanguage).contains(Locale.getDefault().getDisplayName()));
        assertEquals(2, bar(R.id.seekBarSpeedRate).getProgress());
        // The pitch bar counts tenths, and the stored 1.55 restores as 15: 15.5 with the fraction
        // dropped.
        assertEquals(15, bar(R.id.seekBarPitch).getProgress());
        // The restore did not write 15 back as 1.5, because it was not a user move.
        assertEquals(1.55f, SrPreferenceUtils.getFloat(SrPreferenceUtils.KEY_SELECT_PITCH, 0), 0);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar(R.id.seekBarVolume).getProgress());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar(R.id.seekBarVolume).getMax());
    }

    @Test
    public void typingShowsTheClearImageAndClearEmptiesTheBox() {
        start(KOREAN);
        View clear = activity.findViewById(R.id.imageViewClear);
        assertEquals(View.GONE, clear.getVisibility());
        type("안녕");
        assertEquals(View.VISIBLE, clear.getVisibility());

        click(R.id.imageViewClear);
        assertEquals("", text(R.id.editTextInputBox));
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void playSpeaksTheTextAndNothingWhenEmpty() {
        start(KOREAN);
        type("안녕하세요");
        click(R.id.textViewAudioPlay);
        assertEquals("안녕하세요", shadowOf(engine()).getLastSpokenText());

        // Cleared first, so text left from the earlier click cannot make the null check pass.
        shadowOf(engine()).clearLastSpokenText();
        type("");
        click(R.id.textViewAudioPlay);
        assertNull(shadowOf(engine()).getLastSpokenText());
        assertEquals(activity.getString(R.string.message_empty_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedLanguageIsSetSavedAndRestoredOnTheNextStart() {
        start(KOREAN, FINNISH);
        assertEquals(Locale.KOREA.getDisplayName(), text(R.id.textViewSelectedLanguage));

        click(R.id.layoutLanguage);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter rows = dialog.getListView().getAdapter();
        List<Locale> enabled = TTSManager.getInstance().getEnableLocale();
        // The dialog has one row per enabled locale, checked in the same order just below.
        assertEquals(enabled.size(), rows.getCount());
        int finnish = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            String name = ((TextView) rows.getView(i, null, dialog.getListView())).getText().toString();
            assertEquals(enabled.get(i).getDisplayName(), name);
            if (name.equals(FINNISH_NAME)) finnish = i;
        }
        assertTrue(enabled.contains(Locale.KOREA) && finnish >= 0);
        // Clicks the row found for Finnish, so the test does not depend on where the engine lists
        // it.
        shadowOf(dialog).clickOnItem(finnish);
        assertEquals(FINNISH_NAME, text(R.id.textViewSelectedLanguage));
        assertEquals(new Locale("fi", "FI"), shadowOf(engine()).getCurrentLanguage());

        TextToSpeech old = engine();
        // Destroys the screen, which shuts the old engine down, and starts a fresh one; the label
        // and engine language then come only from the saved choice.
        restart();
        assertTrue(shadowOf(old).isShutdown());
        assertEquals(FINNISH_NAME, text(R.id.textViewSelectedLanguage));
        assertEquals(new Locale("fi", "FI"), shadowOf(engine()).getCurrentLanguage());
    }

    @Test
    public void aSavedLanguageWithoutCountryFallsBackToKorean() {
        start(KOREAN, FINNISH);
        TTSManager tts = TTSManager.getInstance();
        // A locale with no country is not taken, and the selection falls back to Locale.KOREA.
        tts.setLanguage(new Locale("fi"));
        assertEquals(Locale.KOREA, tts.getSelectedLocale());
    }

    @Test
    public void withNoLanguageNothingIsSelectedAndNoDialogOpens() {
        start();
        assertNull(TTSManager.getInstance().getSelectedLocale());
        // The label stays empty because onTTSInitialized skips a null locale.
        assertEquals("", text(R.id.textViewSelectedLanguage));

        click(R.id.layoutLanguage);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.message_no_language), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barsSetVolumeSpeedAndPitchWithTheirFloors() {
        start(KOREAN);
        move(R.id.seekBarVolume, 3);
        // Volume moves set the music stream level directly, with no conversion.
        assertEquals(3, activity.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));

        move(R.id.seekBarSpeedRate, 3);
        assertEquals(3f, SrPreferenceUtils.getFloat(SrPreferenceUtils.KEY_SELECT_SPEED_RATE, 0), 0);
        move(R.id.seekBarSpeedRate, 0);
        // Speed progress maps one to one to the rate with a floor of 0.5, and the stored 0.5 reads
        // back as progress 0.
        assertEquals(0.5f, SrPreferenceUtils.getFloat(SrPreferenceUtils.KEY_SELECT_SPEED_RATE, 0), 0);
        assertEquals(0, TTSManager.getInstance().getSpeedRate());

        move(R.id.seekBarPitch, 12);
        // Pitch progress 12 becomes 1.2 and reads back as 12; the delta allows for float rounding.
        assertEquals(1.2f, SrPreferenceUtils.getFloat(SrPreferenceUtils.KEY_SELECT_PITCH, 0), 0.0001);
        assertEquals(12, TTSManager.getInstance().getPitch());
        move(R.id.seekBarPitch, 3);
        // Progress 3 would be 0.3, which is under the 0.5 floor, so 0.5 is stored.
        assertEquals(0.5f, SrPreferenceUtils.getFloat(SrPreferenceUtils.KEY_SELECT_PITCH, 0), 0);
    }

    @Test
    public void helpersWorkAsWritten() {
        start(KOREAN);
        assertFalse(Common.isDebug());

        // isEmpty over several values is true when any one is empty, and false when none are
        // given.
        assertTrue(StringUtils.isEmpty("a", null));
        assertFalse(StringUtils.isEmpty());
        assertTrue(StringUtils.isEquals("a", "a"));
        assertFalse(StringUtils.isEquals("a", "b"));
        // Blank values are skipped, so "", "", "x" gives "x".
        assertEquals("x", StringUtils.defaultIfBlank("", "", "x"));

        Func1<String, Boolean> isB = new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return s.startsWith("b");
            }
        };
        assertTrue(CollectionUtils.isEmpty(null));
        // selectFirst returns the first match in list order and null for a null list; filter keeps
        // the matches in order; extract maps each item to the predicate's result.
        assertEquals("b1", CollectionUtils.selectFirst(Arrays.asList("a", "b1", "b2"), isB));
        assertNull(CollectionUtils.selectFirst(null, isB));
        assertEquals(Arrays.asList("b1", "b2"), CollectionUtils.filter(Arrays.asList("a", "b1", "b2"), isB));
        assertEquals(Arrays.asList(false, true), CollectionUtils.extract(Arrays.asList("a", "b"), isB));
    }
}
