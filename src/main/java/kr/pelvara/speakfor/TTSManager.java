/*
 * Wraps one shared TextToSpeech engine to speak text, persist voice settings and render text to
 * WAV files for sharing. getInstance builds the engine with Common's context, so Common.initialize
 * must run first; the engine later calls onInit, which fills the locale lists, applies the saved
 * locale, pitch and rate, and notifies the listener. Share methods queue synthesis through
 * writeFile, then store an intent that the utterance listener starts on the main thread when that
 * file is done.
 */
package kr.pelvara.speakfor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.pelvara.speakfor.utils.CollectionUtils;
import kr.pelvara.speakfor.utils.SrPreferenceUtils;
import kr.pelvara.speakfor.utils.StringUtils;

import rx.functions.Action1;

/**
 * Text To Speech 를 사용하기 위한 Manager
 *
 */
public class TTSManager implements TextToSpeech.OnInitListener {
    /**
     * Called only from a successful onInit, even when no usable locale was found.
     */
    public interface OnTTSInitializeListener {
        void onTTSInitialized();
    }

    private boolean isTTSInit = false;
    /**
     * Filled by loadLocaleInfo: locales the engine supports with their country go here,
     * language-only ones in the next list.
     */
    private final List<Locale> countryAvailableLocale = Lists.newArrayList();
    private final List<Locale> availableLocale = Lists.newArrayList();
    private TextToSpeech textToSpeech;
    private OnTTSInitializeListener listener;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile TTSManager instance;
    private static String SAVE_FILE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/.speakfor/";

    public static TTSManager getInstance() {
        if (instance == null) {
            synchronized (TTSManager.class) {
                if (instance == null) {
                    instance = new TTSManager();
                }
            }
        }
        return instance;
    }

    private TTSManager() {
        textToSpeech = new TextToSpeech(Common.getContext(), this);
        File file = new File(SAVE_FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Prefers the country-level list when non-empty; both lists stay empty until onInit succeeds.
     */
    public List<Locale> getEnableLocale() {
        if (CollectionUtils.isNotEmpty(countryAvailableLocale)) {
            return countryAvailableLocale;
        } else {
            return availableLocale;
        }
    }

    public void speak(String text) {
        // QUEUE_FLUSH cuts off whatever is still queued or playing.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public boolean isInit() {
        return isTTSInit;
    }

    /**
     * getSelectedLocale rebuilds the locale from these saved codes on the next engine start.
     */
    public void setLanguage(Locale loc) {
        SrPreferenceUtils.putString(SrPreferenceUtils.KEY_SELECT_LANGUAGE, loc.getLanguage());
        SrPreferenceUtils.putString(SrPreferenceUtils.KEY_SELECT_COUNTRY, loc.getCountry());
        textToSpeech.setLanguage(loc);
    }

    public Locale getLocale() {
        return textToSpeech.getLanguage();
    }

    public void shareFile(Activity activity , String text) {
        // shareIntent changes only when writeFile queued synthesis; otherwise nothing is started.
        if (writeFile(activity, text)) {
            shareIntent = getSharedIntent(activity);
        }
    }
    public void shareFileForKakao(Activity activity , String text) {
        if (writeFile(activity, text)) {
            shareIntent = getShareKaKaoIntent(activity).setPackage("com.kakao.talk");
        }
    }

    private Intent getSharedIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        // FileProvider.getUriForFile throws unless this authority names a declared provider whose
        // paths cover the file.
        File file = new File(SAVE_FILE_PATH + lastRecordFileName);
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(activity, "kr.pelvara.speakfor", file));
        return intent;
    }

    /**
     * Points at SpeakForProvider.CONTENT_URI instead of a file URI and records the path in the
     * speakfor table, emptied first so it holds only the newest path.
     */
    private Intent getShareKaKaoIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        ContentValues cv = new ContentValues();
        cv.put("_data",SAVE_FILE_PATH + lastRecordFileName);
        DBHelper dbHelper = new DBHelper(activity);
        dbHelper.deleteAll();
        dbHelper.insert(cv);
        dbHelper.close();
        intent.putExtra(Intent.EXTRA_STREAM,SpeakForProvider.CONTENT_URI);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent.setPackage("com.kakao.talk");
    }

    /**
     * Doubles as the utterance id, letting onDone recognise the newest synthesis; empty until the
     * first write.
     */
    private static String lastRecordFileName = "";
    /**
     * Started on the main thread once the engine reports the newest file written.
     */
    private Intent shareIntent;
    /**
     * True only once synthesis is queued; false when storage permission had to be requested, and
     * nothing here retries after the grant.
     */
    private boolean writeFile(Activity activity, String text) {
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        if (ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            File file = new File(SAVE_FILE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            System.gc();
            long lastRecordTime = System.currentTimeMillis();
            // Names the file by current milliseconds, e.g. 1234 gives 1234.wav.
            lastRecordFileName = lastRecordTime + ".wav";
            // synthesizeToFile only queues the request; the file is written asynchronously, and
            // the share waits for its utterance to be done.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, lastRecordFileName);
            // Replaced on each write, so only the latest activity starts the share.
            textToSpeech.setOnUtteranceProgressListener(shareWhenWritten(activity));
            textToSpeech.synthesizeToFile(text, params, SAVE_FILE_PATH + lastRecordFileName);
            // Runs right after queueing, so the count covers only files already on disk, which may
            // not yet include the new one.
            deleteWithoutLastRecordFile5();
            return true;
        }
        return false;
    }

    private UtteranceProgressListener shareWhenWritten(final Activity activity) {
        return new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(final String utteranceId) {
                // onDone arrives off the main thread; startActivity is posted to the main looper,
                // and a finished id that is no longer the newest file name starts nothing.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (utteranceId.equals(lastRecordFileName)) {
                            activity.startActivity(shareIntent);
                        }
                    }
                });
            }

            // A failed synthesis starts no share.
            @Override
            public void onError(String utteranceId) {
            }
        };
    }

    /**
     * File sorting compares path names, so equal-length timestamp names run oldest first; with 7
     * files, indices 0 and 1 are deleted and the newest 5 stay.
     */
    private void deleteWithoutLastRecordFile5() {
        File file = new File(SAVE_FILE_PATH);
        if (file.isDirectory()) {
            if (file.listFiles().length > 5) {
                File[] list = file.listFiles();
                Arrays.sort(list);
                for (int i = 0; i < list.length - 5; i++) {
                    list[i].delete();
                }
            }
        }
    }

    /**
     * Dropping the singleton makes the next getInstance build a fresh engine and wait for a new
     * onInit.
     */
    public void destroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }

        if (instance != null) {
            instance = null;
        }
    }

    public void resume() {

    }

    @Override
    public void onInit(int status) {
        // A failed start leaves isTTSInit false and the lists empty, and notifies nobody.
        if (status == TextToSpeech.SUCCESS) {
            isTTSInit = true;
            loadLocaleInfo();
            if (CollectionUtils.isNotEmpty(getEnableLocale())) {
                initLocaleInfo();
                initTTSSetting();
            }
            if (listener != null) {
                listener.onTTSInitialized();
            }
        }
    }

    /**
     * Asks the engine about every JVM locale twice; each check's exception is ignored so one
     * failing locale cannot end the scan. Variant-level matches land in neither list.
     */
    private void loadLocaleInfo() {
        List<Locale> allLocale = Lists.newArrayList(Locale.getAvailableLocales());
        CollectionUtils.foreach(allLocale, new Action1<Locale>() {
            @Override
            public void call(Locale localeItem) {
                try {
                    if (textToSpeech.isLanguageAvailable(localeItem) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                        countryAvailableLocale.add(localeItem);
                    }
                } catch (Exception ignore) {
                }
                try {
                    if (textToSpeech.isLanguageAvailable(localeItem) == TextToSpeech.LANG_AVAILABLE) {
                        availableLocale.add(localeItem);
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }


    /**
     * 사용 가능한 언어가 있으면 선택된 언어로 TTS 언어를 설정한다.
     *
     * @see #getSelectedLocale()
     */
    private void initLocaleInfo() {
        if (isEnableTTS()) {
            textToSpeech.setLanguage(getSelectedLocale());
        }
    }

    /**
     * Saved codes are used as stored, without an availability check. Otherwise ko_KR is tried,
     * then the first enabled locale; the result is null only when none is enabled, e.g. enabled
     * [en_US, ja_JP] gives en_US.
     */
    public Locale getSelectedLocale() {
        Locale currentLocale;
        String selectedLang = SrPreferenceUtils.getString(SrPreferenceUtils.KEY_SELECT_LANGUAGE, null);
        String selectedCountry = SrPreferenceUtils.getString(SrPreferenceUtils.KEY_SELECT_COUNTRY, null);
        if (StringUtils.isNotEmpty(selectedLang, selectedCountry)) { //설정이 되어있을 경우
            currentLocale = new Locale(selectedLang, selectedCountry);
        } else {
            currentLocale = new Locale("ko", "KR");

            if (!getEnableLocale().contains(currentLocale)) {
                if (CollectionUtils.isEmpty(getEnableLocale())) {
                    currentLocale = null;
                } else {
                    currentLocale = getEnableLocale().get(0);
                }
            }
        }
        return currentLocale;
    }

    private void initTTSSetting() {
        float pitch = SrPreferenceUtils.getFloat(SrPreferenceUtils.KEY_SELECT_PITCH, 1.0f);
        textToSpeech.setPitch(pitch);
        float rate = SrPreferenceUtils.getFloat(SrPreferenceUtils.KEY_SELECT_SPEED_RATE, 1.0f);
        textToSpeech.setSpeechRate(rate);
    }

    public boolean isEnableTTS() {
        return CollectionUtils.isNotEmpty(getEnableLocale());
    }

    /**
     * pitch 를 조절함 (입력값의 1/10, 최소 0.5)
     *
     * @param pitch 10배로 표현된 pitch 값
     */
    public void setPitch(float pitch) {
        // For example, 15 becomes 1.5, while 3 becomes 0.3 and is raised to 0.5; the divided value
        // is what gets stored.
        pitch = Math.max(pitch / 10f, 0.5f);
        textToSpeech.setPitch(pitch);
        SrPreferenceUtils.putFloat(SrPreferenceUtils.KEY_SELECT_PITCH, pitch);
    }

    public int getPitch() {
        // Reverses setPitch's division: a stored 1.5 returns 15.
        float pitch = SrPreferenceUtils.getFloat(SrPreferenceUtils.KEY_SELECT_PITCH, 1.0f);
        return (int) (pitch * 10);
    }

    public void setSpeechRate(float speechRate) {
        // Not divided like pitch; only the 0.5 floor applies before storing.
        speechRate = Math.max(speechRate, 0.5f);
        textToSpeech.setSpeechRate(speechRate);
        SrPreferenceUtils.putFloat(SrPreferenceUtils.KEY_SELECT_SPEED_RATE, speechRate);
    }

    public int getSpeedRate() {
        // Flooring means a stored 1.5 returns 1 and 0.5 returns 0.
        float rate = SrPreferenceUtils.getFloat(SrPreferenceUtils.KEY_SELECT_SPEED_RATE, 1.0f);
        return (int) Math.floor(rate);
    }

    /**
     * Only onInit calls the listener, so one set after initialization never fires.
     */
    public void setOnTTSInitializeListener(OnTTSInitializeListener listener) {
        this.listener = listener;
    }
}
