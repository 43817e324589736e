/*
 * Holds typed references to the views of the activity_content_grade layout, whose top view is a
 * LinearLayout. inflate creates the tree and passes its root to bind. bind finds each child by ID,
 * stops at the first one absent and otherwise hands every reference to the private constructor.
 * getRoot returns that LinearLayout, which is also exposed as llRoot. bind may be used on its own
 * with a tree inflated elsewhere, as long as it came from this layout.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.vv.tang300.PYTextView;
import org.vv.tang300.R;

public final class ActivityContentGradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnAiRead;

  @NonNull
  public final TextView btnPy;

  @NonNull
  public final Button btnRecord;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageButton ibPlay;

  @NonNull
  public final ImageView ivFontBig;

  @NonNull
  public final ImageView ivFontSmall;

  /**
   * Assigned from the root passed to bind instead of a lookup by ID.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LinearLayout recordBar;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAppTitle;

  @NonNull
  public final TextView tvAuthor;

  /**
   * Declared as the app's PYTextView, unlike the plain TextView fields, so the layout element with
   * ID tv_content has to be of that class for bind to succeed.
   */
  @NonNull
  public final PYTextView tvContent;

  /**
   * Required like the other children: a layout without tv_content_hide_py makes bind throw.
   */
  @NonNull
  public final TextView tvContentHidePy;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToShow;

  @NonNull
  public final TextView tvZhu;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private ActivityContentGradeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull FrameLayout adContainer,
      @NonNull AppBarLayout appBar, @NonNull Button btnAiRead, @NonNull TextView btnPy,
      @NonNull Button btnRecord, @NonNull LinearLayout container, @NonNull ImageButton ibPlay,
      @NonNull ImageView ivFontBig, @NonNull ImageView ivFontSmall, @NonNull LinearLayout llRoot,
      @NonNull LinearLayout recordBar, @NonNull ScrollView scrollView1, @NonNull Toolbar toolbar,
      @NonNull TextView tvAppTitle, @NonNull TextView tvAuthor, @NonNull PYTextView tvContent,
      @NonNull TextView tvContentHidePy, @NonNull TextView tvDesc, @NonNull TextView tvTitle,
      @NonNull TextView tvToShow, @NonNull TextView tvZhu) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.adContainer = adContainer;
    this.appBar = appBar;
    this.btnAiRead = btnAiRead;
    this.btnPy = btnPy;
    this.btnRecord = btnRecord;
    this.container = container;
    this.ibPlay = ibPlay;
    this.ivFontBig = ivFontBig;
    this.ivFontSmall = ivFontSmall;
    this.llRoot = llRoot;
    this.recordBar = recordBar;
    this.scrollView1 = scrollView1;
    this.toolbar = toolbar;
    this.tvAppTitle = tvAppTitle;
    this.tvAuthor = tvAuthor;
    this.tvContent = tvContent;
    this.tvContentHidePy = tvContentHidePy;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.tvToShow = tvToShow;
    this.tvZhu = tvZhu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentGradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached and without layout
    // parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the return value the layout's own
    // top view. The parent, when given, still shapes the root's layout parameters. attachToParent
    // true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_content_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentGradeBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported below.
    int id;
    // Each lookup writes its ID into id before searching, so when a break leaves this block, id
    // names exactly the view that was missing; views after it are never searched.
    missingId: {
      id = R.id.ad_banner;
      // findChildViewById infers its return type from the assignment, so a child of the wrong
      // class throws ClassCastException rather than giving null.
      FrameLayout adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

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

      id = R.id.btn_ai_read;
      Button btnAiRead = ViewBindings.findChildViewById(rootView, id);
      if (btnAiRead == null) {
        break missingId;
      }

      id = R.id.btn_py;
      TextView btnPy = ViewBindings.findChildViewById(rootView, id);
      if (btnPy == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      Button btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ib_play;
      ImageButton ibPlay = ViewBindings.findChildViewById(rootView, id);
      if (ibPlay == null) {
        break missingId;
      }

      id = R.id.iv_font_big;
      ImageView ivFontBig = ViewBindings.findChildViewById(rootView, id);
      if (ivFontBig == null) {
        break missingId;
      }

      id = R.id.iv_font_small;
      ImageView ivFontSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivFontSmall == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException before the
      // later lookups run.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.record_bar;
      LinearLayout recordBar = ViewBindings.findChildViewById(rootView, id);
      if (recordBar == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_app_title;
      TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTitle == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_content;
      PYTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content_hide_py;
      TextView tvContentHidePy = ViewBindings.findChildViewById(rootView, id);
      if (tvContentHidePy == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_show;
      TextView tvToShow = ViewBindings.findChildViewById(rootView, id);
      if (tvToShow == null) {
        break missingId;
      }

      id = R.id.tv_zhu;
      TextView tvZhu = ViewBindings.findChildViewById(rootView, id);
      if (tvZhu == null) {
        break missingId;
      }

      return new ActivityContentGradeBinding((LinearLayout) rootView, adBanner, adContainer,
          appBar, btnAiRead, btnPy, btnRecord, container, ibPlay, ivFontBig, ivFontSmall, llRoot,
          recordBar, scrollView1, toolbar, tvAppTitle, tvAuthor, tvContent, tvContentHidePy, tvDesc,
          tvTitle, tvToShow, tvZhu);
    }
    // For example, if ad_banner through tv_content are found but tv_content_hide_py is not, id
    // holds that ID. The message then ends with id/tv_content_hide_py, the resource name returned
    // by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
