/*
 * Binds the settings screen's views, twenty-four children under a LinearLayout root, to public
 * final fields. The views are an ad container, the app bar and toolbar, two radio groups and five
 * radio buttons, four switches, a checkbox, two material buttons and seven text views. inflate
 * builds R.layout.activity_settings and calls bind, which checks each id in the same order the
 * fields are declared. bind either returns an instance with every field non-null or throws for the
 * first id it cannot find. The class only locates views; it reads and sets no checked state or
 * text.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import org.vv.tang300.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ad frame here is looked up under R.id.ad_container, unlike the ad_banner id used by the
   * other screens' bindings.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnAiTest;

  @NonNull
  public final CheckBox ckbRecordBar;

  /**
   * Both radio groups and the five radio buttons are found independently by id. Nothing here
   * checks which buttons sit inside which group, so grouping rests wholly on the layout.
   */
  @NonNull
  public final RadioGroup languageGroup;

  @NonNull
  public final RadioButton rbAiSoundFast;

  @NonNull
  public final RadioButton rbAiSoundNormal;

  @NonNull
  public final RadioButton rbAiSoundSlow;

  @NonNull
  public final RadioButton rbFt;

  @NonNull
  public final RadioButton rbJt;

  @NonNull
  public final MaterialButton resetTextsize;

  @NonNull
  public final RadioGroup rgAiSound;

  /**
   * These are framework android.widget.Switch views. A view of another class under one of these
   * ids passes the null check but throws ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final Switch switchAutoLanguage;

  @NonNull
  public final Switch switchShowDiaryPoemOnStart;

  @NonNull
  public final Switch switchShowDiaryPoemOnStartOnce;

  @NonNull
  public final Switch switchShowDyzMode;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAiSound;

  @NonNull
  public final TextView tvAppTitle;

  @NonNull
  public final TextView tvExample;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSafe;

  /**
   * Only bind calls this, with arguments in this exact order. Many parameters share a type, so
   * swapping two TextViews or two Switches would compile yet bind each field to the wrong view.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull AppBarLayout appBar,
      @NonNull MaterialButton btnAiTest, @NonNull CheckBox ckbRecordBar,
      @NonNull RadioGroup languageGroup, @NonNull RadioButton rbAiSoundFast,
      @NonNull RadioButton rbAiSoundNormal, @NonNull RadioButton rbAiSoundSlow,
      @NonNull RadioButton rbFt, @NonNull RadioButton rbJt, @NonNull MaterialButton resetTextsize,
      @NonNull RadioGroup rgAiSound, @NonNull Switch switchAutoLanguage,
      @NonNull Switch switchShowDiaryPoemOnStart,
      @NonNull Switch switchShowDiaryPoemOnStartOnce, @NonNull Switch switchShowDyzMode,
      @NonNull Toolbar toolbar, @NonNull TextView tvAbout, @NonNull TextView tvAgreement,
      @NonNull TextView tvAiSound, @NonNull TextView tvAppTitle, @NonNull TextView tvExample,
      @NonNull TextView tvMore, @NonNull TextView tvSafe) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appBar = appBar;
    this.btnAiTest = btnAiTest;
    this.ckbRecordBar = ckbRecordBar;
    this.languageGroup = languageGroup;
    this.rbAiSoundFast = rbAiSoundFast;
    this.rbAiSoundNormal = rbAiSoundNormal;
    this.rbAiSoundSlow = rbAiSoundSlow;
    this.rbFt = rbFt;
    this.rbJt = rbJt;
    this.resetTextsize = resetTextsize;
    this.rgAiSound = rgAiSound;
    this.switchAutoLanguage = switchAutoLanguage;
    this.switchShowDiaryPoemOnStart = switchShowDiaryPoemOnStart;
    this.switchShowDiaryPoemOnStartOnce = switchShowDiaryPoemOnStartOnce;
    this.switchShowDyzMode = switchShowDyzMode;
    this.toolbar = toolbar;
    this.tvAbout = tvAbout;
    this.tvAgreement = tvAgreement;
    this.tvAiSound = tvAiSound;
    this.tvAppTitle = tvAppTitle;
    this.tvExample = tvExample;
    this.tvMore = tvMore;
    this.tvSafe = tvSafe;
  }

  /**
   * Returns the LinearLayout given to bind; all twenty-four child fields are found beneath it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the caller is responsible for
    // adding the returned root to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below by hand, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each step overwrites id before its lookup, so when the loop of checks stops, id still holds
    // the view that was missing. With twenty-four checks, a layout lacking only tv_safe fails
    // after twenty-three successful finds.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_ai_test;
      MaterialButton btnAiTest = ViewBindings.findChildViewById(rootView, id);
      if (btnAiTest == null) {
        break missingId;
      }

      id = R.id.ckb_record_bar;
      CheckBox ckbRecordBar = ViewBindings.findChildViewById(rootView, id);
      if (ckbRecordBar == null) {
        break missingId;
      }

      id = R.id.language_group;
      RadioGroup languageGroup = ViewBindings.findChildViewById(rootView, id);
      if (languageGroup == null) {
        break missingId;
      }

      id = R.id.rb_ai_sound_fast;
      RadioButton rbAiSoundFast = ViewBindings.findChildViewById(rootView, id);
      if (rbAiSoundFast == null) {
        break missingId;
      }

      id = R.id.rb_ai_sound_normal;
      RadioButton rbAiSoundNormal = ViewBindings.findChildViewById(rootView, id);
      if (rbAiSoundNormal == null) {
        break missingId;
      }

      id = R.id.rb_ai_sound_slow;
      RadioButton rbAiSoundSlow = ViewBindings.findChildViewById(rootView, id);
      if (rbAiSoundSlow == null) {
        break missingId;
      }

      id = R.id.rb_ft;
      RadioButton rbFt = ViewBindings.findChildViewById(rootView, id);
      if (rbFt == null) {
        break missingId;
      }

      id = R.id.rb_jt;
      RadioButton rbJt = ViewBindings.findChildViewById(rootView, id);
      if (rbJt == null) {
        break missingId;
      }

      id = R.id.reset_textsize;
      MaterialButton resetTextsize = ViewBindings.findChildViewById(rootView, id);
      if (resetTextsize == null) {
        break missingId;
      }

      id = R.id.rg_ai_sound;
      RadioGroup rgAiSound = ViewBindings.findChildViewById(rootView, id);
      if (rgAiSound == null) {
        break missingId;
      }

      id = R.id.switchAutoLanguage;
      Switch switchAutoLanguage = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoLanguage == null) {
        break missingId;
      }

      id = R.id.switchShowDiaryPoemOnStart;
      Switch switchShowDiaryPoemOnStart = ViewBindings.findChildViewById(rootView, id);
      if (switchShowDiaryPoemOnStart == null) {
        break missingId;
      }

      id = R.id.switchShowDiaryPoemOnStartOnce;
      Switch switchShowDiaryPoemOnStartOnce = ViewBindings.findChildViewById(rootView, id);
      if (switchShowDiaryPoemOnStartOnce == null) {
        break missingId;
      }

      id = R.id.switch_show_dyz_mode;
      Switch switchShowDyzMode = ViewBindings.findChildViewById(rootView, id);
      if (switchShowDyzMode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_ai_sound;
      TextView tvAiSound = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSound == null) {
        break missingId;
      }

      id = R.id.tv_app_title;
      TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTitle == null) {
        break missingId;
      }

      id = R.id.tv_example;
      TextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_safe;
      TextView tvSafe = ViewBindings.findChildViewById(rootView, id);
      if (tvSafe == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; another root type throws ClassCastException here
      // even though all children were found.
      return new ActivitySettingsBinding((LinearLayout) rootView, adContainer, appBar, btnAiTest,
          ckbRecordBar, languageGroup, rbAiSoundFast, rbAiSoundNormal, rbAiSoundSlow, rbFt, rbJt,
          resetTextsize, rgAiSound, switchAutoLanguage, switchShowDiaryPoemOnStart,
          switchShowDiaryPoemOnStartOnce, switchShowDyzMode, toolbar, tvAbout, tvAgreement,
          tvAiSound, tvAppTitle, tvExample, tvMore, tvSafe);
    }
    // Reports the full resource name, for example "org.vv.tang300:id/rg_ai_sound" when that group
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
