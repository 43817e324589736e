/*
 * Holds typed references to the views of the activity_content_extra layout, so callers can reach
 * them without looking each one up. Either inflate overload creates the view tree and hands its
 * root to bind. bind finds each child by ID, checks that it is present and passes all of them to
 * the private constructor. bind can also be called alone on a tree inflated elsewhere from this
 * layout. Once built, an instance only stores the references, and getRoot returns the top
 * ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.vv.tang300.PYView;
import org.vv.tang300.R;

public final class ActivityContentExtraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
  public final ImageView ivEnter;

  @NonNull
  public final ImageView ivFontBig;

  @NonNull
  public final ImageView ivFontSmall;

  /**
   * Not looked up by ID: bind assigns the root view here, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout llRoot;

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

  @NonNull
  public final TextView tvAuthorPy;

  /**
   * Typed as the app's own PYView, so the layout's tv_content element must be that class or a
   * subclass, otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final PYView tvContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToShow;

  @NonNull
  public final TextView tvZhu;

  /**
   * Private so that instances come only from bind, which has already checked that none of the
   * arguments is null.
   */
  private ActivityContentExtraBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull FrameLayout adContainer,
      @NonNull AppBarLayout appBar, @NonNull Button btnAiRead, @NonNull TextView btnPy,
      @NonNull Button btnRecord, @NonNull LinearLayout container, @NonNull ImageButton ibPlay,
      @NonNull ImageView ivEnter, @NonNull ImageView ivFontBig, @NonNull ImageView ivFontSmall,
      @NonNull ConstraintLayout llRoot, @NonNull LinearLayout recordBar,
      @NonNull ScrollView scrollView1, @NonNull Toolbar toolbar, @NonNull TextView tvAppTitle,
      @NonNull TextView tvAuthor, @NonNull TextView tvAuthorPy, @NonNull PYView tvContent,
      @NonNull TextView tvDesc, @NonNull TextView tvFavorite, @NonNull TextView tvTitle,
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
    this.ivEnter = ivEnter;
    this.ivFontBig = ivFontBig;
    this.ivFontSmall = ivFontSmall;
    this.llRoot = llRoot;
    this.recordBar = recordBar;
    this.scrollView1 = scrollView1;
    this.toolbar = toolbar;
    this.tvAppTitle = tvAppTitle;
    this.tvAuthor = tvAuthor;
    this.tvAuthorPy = tvAuthorPy;
    this.tvContent = tvContent;
    this.tvDesc = tvDesc;
    this.tvFavorite = tvFavorite;
    this.tvTitle = tvTitle;
    this.tvToShow = tvToShow;
    this.tvZhu = tvZhu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentExtraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere; the caller must add getRoot to a view or pass it to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContentExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the root by hand afterwards, so the
    // returned root is the layout's own top view rather than the parent. The parent still supplies
    // layout parameters for the root. Precondition: parent must be non-null whenever
    // attachToParent is true, or the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_content_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentExtraBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported below.
    int id;
    // The labeled block acts as a single exit: any failed lookup breaks out with id still set to
    // that view's ID, and only the complete path reaches the return. The label shares its name
    // with the String below, which Java allows because labels live in a separate namespace.
    missingId: {
      id = R.id.ad_banner;
      // Searches the views below rootView for the ID; the returned type is inferred from the
      // variable, so a view of a different class causes a ClassCastException here rather than a
      // null.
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

      id = R.id.iv_enter;
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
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

      // Cast rather than looked up, so if bind is given a root that is not a ConstraintLayout it
      // throws a ClassCastException here instead of the missing-view exception.
      ConstraintLayout llRoot = (ConstraintLayout) rootView;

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

      id = R.id.tv_author_py;
      TextView tvAuthorPy = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorPy == null) {
        break missingId;
      }

      id = R.id.tv_content;
      PYView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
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

      return new ActivityContentExtraBinding((ConstraintLayout) rootView, adBanner, adContainer,
          appBar, btnAiRead, btnPy, btnRecord, container, ibPlay, ivEnter, ivFontBig, ivFontSmall,
          llRoot, recordBar, scrollView1, toolbar, tvAppTitle, tvAuthor, tvAuthorPy, tvContent,
          tvDesc, tvFavorite, tvTitle, tvToShow, tvZhu);
    }
    // Reached only through a break; getResourceName turns the stored ID into its full name. For
    // example, a layout that has ad_banner but lacks ad_container yields a message ending in
    // id/ad_container. The exception type is NullPointerException even though nothing was
    // dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
