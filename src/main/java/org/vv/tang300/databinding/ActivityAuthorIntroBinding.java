/*
 * View binding for the author intro layout. inflate always inflates detached, attaches to the
 * parent only on request, and then calls bind. bind finds each required child by id, in the order
 * the fields are declared, and fails fast on the first one missing. It reports that view's full
 * resource name in a NullPointerException. This layout has two frame containers, adBanner and
 * adContainer, and the ConstraintLayout root doubles as llRoot.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import org.vv.tang300.R;

public final class ActivityAuthorIntroBinding implements ViewBinding {
  /**
   * The root from inflate or bind, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up separately from adContainer. Both must exist in the layout, or bind throws.
   */
  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout container;

  /**
   * Holds the root view itself, not a separate child.
   */
  @NonNull
  public final ConstraintLayout llRoot;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private ActivityAuthorIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull FrameLayout adContainer,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout container,
      @NonNull ConstraintLayout llRoot, @NonNull ScrollView scrollView1, @NonNull Toolbar toolbar,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.adContainer = adContainer;
    this.appBar = appBar;
    this.container = container;
    this.llRoot = llRoot;
    this.scrollView1 = scrollView1;
    this.toolbar = toolbar;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthorIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller must add the root to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthorIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout root. Attaching is done below, and only when
    // asked.
    View root = inflater.inflate(R.layout.activity_author_intro, parent, false);
    // A true flag requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthorIntroBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the error path below, with id naming the
    // failed view.
    missingId: {
      id = R.id.ad_banner;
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

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Cast without a check. A root of another type throws ClassCastException before the later
      // lookups run.
      ConstraintLayout llRoot = (ConstraintLayout) rootView;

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

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found a view, so no field of the binding is null.
      return new ActivityAuthorIntroBinding((ConstraintLayout) rootView, adBanner, adContainer,
          appBar, container, llRoot, scrollView1, toolbar, tvContent, tvTitle);
    }
    // getResourceName gives the package, type and entry name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
