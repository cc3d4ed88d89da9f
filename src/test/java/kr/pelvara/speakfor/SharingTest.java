/*
 * Robolectric tests for sharing the spoken text as a WAV file. Each test starts the screen with
 * Korean available, optionally grants storage permission and types a fixed text. The shadow engine
 * queues a file when asked to synthesize one, and simulateSynthesizeToFileResult completes it; the
 * completed file holds the text plus a newline. The tests check that sharing without permission
 * only asks for it, that share-all sends through the app's FileProvider authority, that the Kakao
 * share goes through SpeakForProvider, and that only the five newest WAV files are kept.
 */
package kr.pelvara.speakfor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

public class SharingTest extends ScreenTest {

    private void startWithText(boolean permitted) {
        start(new Locale("ko", "KR", "x"));
        if (permitted) {
            // Without this grant, a share click asks for the permission instead of sending.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        type("안녕하세요");
    }

    private String read(Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // Reads through the content resolver, so the provider's openFile path is what gets
            // tested.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void withoutTheStoragePermissionItIsAskedForAndNothingIsShared() {
        startWithText(false);
        click(R.id.textViewShareAll);
        click(R.id.textViewShareKakao);
        // Both clicks end in a request for this single permission.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Only the permission request starts; nothing is sent.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Activities may be started, but none of them is a send.
            assertNotEquals(Intent.ACTION_SEND, started.getAction());
        }
    }

    @Test
    public void shareSendsTheWavThroughTheFileProvider() throws Exception {
        startWithText(true);
        click(R.id.textViewShareAll);
        // The engine has only queued the wav, so nothing is sent yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Completing the queued synthesis lets the second click send the file.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        click(R.id.textViewShareAll);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("audio/*", intent.getType());
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the app's package name, not SpeakForProvider's.
        assertEquals("kr.pelvara.speakfor", stream.getAuthority());
        assertEquals("안녕하세요\n", read(stream));
    }

    @Test
    public void kakaoGetsTheWavThroughSpeakForProvider() throws Exception {
        startWithText(true);
        // The engine reports success before the click, and the single click then sends straight to
        // the Kakao package.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        click(R.id.textViewShareKakao);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.kakao.talk", intent.getPackage());
        assertEquals(SpeakForProvider.CONTENT_URI, intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("안녕하세요\n", read(SpeakForProvider.CONTENT_URI));
    }

    @Test
    public void onlyTheFiveNewestWavFilesStay() throws Exception {
        startWithText(true);
        List<String> written = new ArrayList<>();
        // Seven shares record seven file names in order.
        for (int i = 0; i < 7; i++) {
            click(R.id.textViewShareAll);
            written.add(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSynthesizeToFile().getName());
            Thread.sleep(2); // wav names are the clock's milliseconds
        }
        File folder = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSynthesizeToFile().getParentFile();
        String[] left = folder.list();
        Arrays.sort(left);
        // With millisecond names of equal length, string order is time order, so the survivors are
        // exactly the last five written and the first two were deleted.
        assertEquals(written.subList(2, 7), Arrays.asList(left));
    }
}
