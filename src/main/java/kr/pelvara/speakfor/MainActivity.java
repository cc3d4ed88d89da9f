/*
 * Lets the user type text, pick one of the TTS engine's languages, set the music volume, speech
 * rate and pitch, and then play the text or share it as a sound file. onCreate initializes Common
 * and SrPreferenceUtils before the layout is inflated, binds the views, sets the volume bar from
 * AudioManager and then attaches to the TTSManager singleton. Values that depend on the engine
 * (language label, speed, pitch) are filled in onTTSInitialized, either at once when the engine is
 * already initialized or later through the listener. The play and share buttons all pass through
 * getInputText, and onDestroy destroys the TTSManager before unbinding the views.
 */
package kr.pelvara.speakfor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

import kr.pelvara.speakfor.utils.SrPreferenceUtils;
import kr.pelvara.speakfor.utils.StringUtils;

/**
 * 입력한 글을 선택한 언어로 읽어주고 wav 파일로 공유하는 화면
 */
public class MainActivity extends Activity
        implements TTSManager.OnTTSInitializeListener, SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.editTextInputBox)
    EditText editTextInputBox;
    @BindView(R.id.textViewSelectedLanguage)
    TextView textViewSelectedLanguage;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.textViewDescriptionPhoneLanguage)
    TextView textViewDescriptionPhoneLanguage;
    @BindView(R.id.seekBarVolume)
    SeekBar seekBarVolume;
    @BindView(R.id.seekBarSpeedRate)
    SeekBar seekBarSpeedRate;
    @BindView(R.id.seekBarPitch)
    SeekBar seekBarPitch;
    @BindView(R.id.imageViewClear)
    ImageView imageViewClear;
    @BindView(R.id.adView)
    AdView adView;

    /**
     * Returned by ButterKnife.bind and released in onDestroy; the bound fields must not be used
     * after unbind.
     */
    private Unbinder unbinder;
    private TTSManager ttsManager;
    private AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TTSManager 와 SrPreferenceUtils 가 쓰기 전에 초기화
        Common.initialize(getApplicationContext());
        SrPreferenceUtils.initialize();
        setContentView(R.layout.activity_main);
        // Must follow setContentView: ButterKnife looks the bound ids up in the inflated layout,
        // so the fields stay null before this.
        unbinder = ButterKnife.bind(this);

        textViewDescriptionPhoneLanguage.setText(
                getString(R.string.phone_language, Locale.getDefault().getDisplayName()));
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Max and current level both come from STREAM_MUSIC, so bar progress equals the stream
        // level one to one; onProgressChanged writes it back to that same stream.
        seekBarVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        seekBarVolume.setOnSeekBarChangeListener(this);
        seekBarSpeedRate.setOnSeekBarChangeListener(this);
        seekBarPitch.setOnSeekBarChangeListener(this);

        ttsManager = TTSManager.getInstance();
        // The listener is registered before the isInit check; if the engine is already
        // initialized, the direct call below fills the screen without waiting for a callback.
        ttsManager.setOnTTSInitializeListener(this);
        if (ttsManager.isInit()) {
            onTTSInitialized();
        }
    }

    @Override
    public void onTTSInitialized() {
        Locale locale = ttsManager.getSelectedLocale();
        // The selected locale is null when the engine offers no language; the label is then left
        // as it is.
        if (locale != null) {
            textViewSelectedLanguage.setText(locale.getDisplayName());
        }
        // setProgress here reports fromUser false, so onProgressChanged ignores it and the saved
        // rate and pitch are not written back in a rounded form.
        seekBarSpeedRate.setProgress(ttsManager.getSpeedRate());
        seekBarPitch.setProgress(ttsManager.getPitch());
    }

    @OnTextChanged(R.id.editTextInputBox)
    void onAudioTextChanged() {
        // This also runs when clearText sets "", so clearing the box hides the clear image again.
        imageViewClear.setVisibility(
                StringUtils.isEmpty(editTextInputBox.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.imageViewClear)
    void clearText() {
        editTextInputBox.setText("");
    }

    @OnClick(R.id.layoutLanguage)
    void selectLanguage() {
        // With no usable language, a toast is shown and no dialog is built.
        if (!ttsManager.isEnableTTS()) {
            Toast.makeText(this, R.string.message_no_language, Toast.LENGTH_SHORT).show();
            return;
        }
        final LanguageAdapter adapter = new LanguageAdapter(this);
        // The rows follow the order of getEnableLocale, so the dialog's which index names the same
        // locale in the adapter.
        adapter.addAll(ttsManager.getEnableLocale());
        new AlertDialog.Builder(this)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Locale locale = adapter.getItem(which);
                        ttsManager.setLanguage(locale);
                        textViewSelectedLanguage.setText(locale.getDisplayName());
                    }
                })
                .show();
    }

    @OnClick(R.id.textViewAudioPlay)
    void playAudio() {
        // A null result means the box was empty and getInputText has already shown its toast.
        String text = getInputText();
        if (text != null) {
            ttsManager.speak(text);
        }
    }

    @OnClick(R.id.textViewShareAll)
    void shareAll() {
        String text = getInputText();
        if (text != null) {
            ttsManager.shareFile(this, text);
        }
    }

    @OnClick(R.id.textViewShareKakao)
    void shareKakao() {
        String text = getInputText();
        if (text != null) {
            // Unlike shareFile, this variant is aimed at the Kakao app; both receive the text that
            // is spoken.
            ttsManager.shareFileForKakao(this, text);
        }
    }

    /**
     * 입력된 글, 비어 있으면 메시지를 보이고 null
     */
    private String getInputText() {
        String text = editTextInputBox.getText().toString();
        if (StringUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.message_empty_text, Toast.LENGTH_SHORT).show();
            return null;
        }
        return text;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 저장된 값을 화면에 되돌릴 때는 아무것도 바꾸지 않는다.
        if (!fromUser) {
            return;
        }
        // One listener serves all three bars, so the bar is picked by identity.
        if (seekBar == seekBarVolume) {
            // Flags 0 sets the level without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        } else if (seekBar == seekBarSpeedRate) {
            // The raw progress is passed on; TTSManager converts it and applies its own floor.
            ttsManager.setSpeechRate(progress);
        } else if (seekBar == seekBarPitch) {
            ttsManager.setPitch(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is resumed on every return to the screen, including the first one after
        // onCreate.
        ttsManager.resume();
    }

    @Override
    protected void onDestroy() {
        // The engine is shut down first; a restarted screen then gets a new engine from
        // TTSManager.
        ttsManager.destroy();
        unbinder.unbind();
        super.onDestroy();
    }
}
