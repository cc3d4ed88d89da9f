/*
 * Wires MainActivity's views and handlers from an inflated layout in the Butter Knife style. The
 * constructor looks up each required view, stores it in a field of the target, and attaches
 * listeners that call the target's methods. Views that only carry listeners are also kept in this
 * class's own fields so unbind can detach them. unbind reverses all of it and clears target, so a
 * second call throws.
 */
package kr.pelvara.speakfor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

/**
 * Holds the target only between construction and unbind; while bound, the anonymous listeners on
 * the views also capture it.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listeners; the target has no field for layoutLanguage,
   * textViewAudioPlay or the two share views.
   */
  private View editTextInputBoxView;
  private TextWatcher editTextInputBoxWatcher;
  private View imageViewClearView;
  private View layoutLanguageView;
  private View textViewAudioPlayView;
  private View textViewShareAllView;
  private View textViewShareKakaoView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception carrying this description when the id is absent from
    // source, so a layout missing any of these views cannot bind.
    view = Utils.findRequiredView(source, R.id.editTextInputBox, "field 'editTextInputBox' and method 'onAudioTextChanged'");
    target.editTextInputBox = Utils.castView(view, R.id.editTextInputBox, "field 'editTextInputBox'", EditText.class);
    editTextInputBoxView = view;
    // Only onTextChanged forwards, so onAudioTextChanged runs once per change to the text, whether
    // typed or set from code.
    editTextInputBoxWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAudioTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(editTextInputBoxWatcher);
    target.textViewSelectedLanguage = Utils.findRequiredViewAsType(source, R.id.textViewSelectedLanguage, "field 'textViewSelectedLanguage'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.textViewDescriptionPhoneLanguage = Utils.findRequiredViewAsType(source, R.id.textViewDescriptionPhoneLanguage, "field 'textViewDescriptionPhoneLanguage'", TextView.class);
    target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seekBarVolume, "field 'seekBarVolume'", SeekBar.class);
    target.seekBarSpeedRate = Utils.findRequiredViewAsType(source, R.id.seekBarSpeedRate, "field 'seekBarSpeedRate'", SeekBar.class);
    target.seekBarPitch = Utils.findRequiredViewAsType(source, R.id.seekBarPitch, "field 'seekBarPitch'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.imageViewClear, "field 'imageViewClear' and method 'clearText'");
    target.imageViewClear = Utils.castView(view, R.id.imageViewClear, "field 'imageViewClear'", ImageView.class);
    imageViewClearView = view;
    // The debouncing listener swallows clicks that come in a quick burst, so a double tap calls
    // clearText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    // Looked up only to attach a click handler; no target field receives this view.
    view = Utils.findRequiredView(source, R.id.layoutLanguage, "method 'selectLanguage'");
    layoutLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewAudioPlay, "method 'playAudio'");
    textViewAudioPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewShareAll, "method 'shareAll'");
    textViewShareAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewShareKakao, "method 'shareKakao'");
    textViewShareKakaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareKakao();
      }
    });
  }

  /**
   * Must run once per binding: a second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editTextInputBox = null;
    target.textViewSelectedLanguage = null;
    target.coordinatorLayout = null;
    target.textViewDescriptionPhoneLanguage = null;
    target.seekBarVolume = null;
    target.seekBarSpeedRate = null;
    target.seekBarPitch = null;
    target.imageViewClear = null;
    target.adView = null;

    ((TextView) editTextInputBoxView).removeTextChangedListener(editTextInputBoxWatcher);
    // The watcher is removed from the view before both references are dropped, since nothing could
    // reach it to remove it afterwards.
    editTextInputBoxWatcher = null;
    editTextInputBoxView = null;
    // Clearing the click listeners cuts the views' references back to target, which each anonymous
    // listener holds.
    imageViewClearView.setOnClickListener(null);
    imageViewClearView = null;
    layoutLanguageView.setOnClickListener(null);
    layoutLanguageView = null;
    textViewAudioPlayView.setOnClickListener(null);
    textViewAudioPlayView = null;
    textViewShareAllView.setOnClickListener(null);
    textViewShareAllView = null;
    textViewShareKakaoView.setOnClickListener(null);
    textViewShareKakaoView = null;

    // Nulling target last marks the binding cleared for the check at the top.
    this.target = null;
  }
}
