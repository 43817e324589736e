/*
 * Holds typed references to the views of the print-handwriting screen. Each inflate overload
 * builds the tree from R.layout.activity_print_handwriting and hands it to bind. bind looks up
 * each required child id in turn and either returns a filled instance or throws. Each field is set
 * once in the private constructor, so a binding stays tied to the one tree it was built from.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.vv.tang300.HandScaleImageView;
import org.vv.tang300.R;

public final class ActivityPrintHandwritingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionButton fabPrint;

  @NonNull
  public final FloatingActionButton fabShare;

  @NonNull
  public final HandScaleImageView iv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAppTitle;

  private ActivityPrintHandwritingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull AppBarLayout appBar,
      @NonNull FloatingActionButton fabPrint, @NonNull FloatingActionButton fabShare,
      @NonNull HandScaleImageView iv, @NonNull Toolbar toolbar, @NonNull TextView tvAppTitle) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.appBar = appBar;
    this.fabPrint = fabPrint;
    this.fabShare = fabShare;
    this.iv = iv;
    this.toolbar = toolbar;
    this.tvAppTitle = tvAppTitle;
  }

  /**
   * Returns the ConstraintLayout that bind received, which is the top of the tree; every public
   * field refers to a view found beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintHandwritingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached, so
    // the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintHandwritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root. Attaching is always false
    // here and is done by hand below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_print_handwriting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintHandwritingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ids are checked in the order of the fields, so with several views absent the error names the
    // first; a layout lacking both app_bar and toolbar reports app_bar.
    missingId: {
      id = R.id.ad_banner;
      FrameLayout adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fab_print;
      FloatingActionButton fabPrint = ViewBindings.findChildViewById(rootView, id);
      if (fabPrint == null) {
        break missingId;
      }

      id = R.id.fab_share;
      FloatingActionButton fabShare = ViewBindings.findChildViewById(rootView, id);
      if (fabShare == null) {
        break missingId;
      }

      id = R.id.iv;
      HandScaleImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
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

      // The cast requires the layout's root element to be a ConstraintLayout; any other root
      // throws ClassCastException here instead of the missing-view error.
      return new ActivityPrintHandwritingBinding((ConstraintLayout) rootView, adBanner, appBar,
          fabPrint, fabShare, iv, toolbar, tvAppTitle);
    }
    // getResourceName yields the full package:type/entry form, e.g. "org.vv.tang300:id/fab_share",
    // which goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
