/*
 * Gives typed access to the poem-selection screen's views: an ad frame, the app bar and toolbar, a
 * title, three buttons and a RecyclerView, all under a LinearLayout root. inflate builds
 * R.layout.activity_select_poem and passes the root to bind. bind resolves every id or throws
 * naming the first one it could not find, so a returned instance never holds a null field.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.vv.tang300.R;

public final class ActivitySelectPoemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button btnAll;

  @NonNull
  public final Button btnAuthor;

  @NonNull
  public final Button btnSearch;

  /**
   * Only the view reference is kept; bind sets no adapter or layout manager, so the list shows
   * nothing until a caller supplies them.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAppTitle;

  private ActivitySelectPoemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull AppBarLayout appBar, @NonNull Button btnAll,
      @NonNull Button btnAuthor, @NonNull Button btnSearch, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull TextView tvAppTitle) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.appBar = appBar;
    this.btnAll = btnAll;
    this.btnAuthor = btnAuthor;
    this.btnSearch = btnSearch;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvAppTitle = tvAppTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the LinearLayout passed to bind. Callers that attach the screen use this view, not
    // one of the child fields.
    return rootView;
  }

  @NonNull
  public static ActivitySelectPoemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root's layout params come only from
    // its own layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPoemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The root is added by hand afterwards, so
    // a true flag needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.activity_select_poem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPoemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The eight lookups run in field order. A layout missing only tv_app_title gets through the
    // first seven finds before failing on that id.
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

      id = R.id.btn_all;
      Button btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btn_author;
      Button btnAuthor = ViewBindings.findChildViewById(rootView, id);
      if (btnAuthor == null) {
        break missingId;
      }

      id = R.id.btn_search;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The root must be a LinearLayout. A layout whose top element is another type passes every
      // id check, then throws ClassCastException at this cast.
      return new ActivitySelectPoemBinding((LinearLayout) rootView, adBanner, appBar, btnAll,
          btnAuthor, btnSearch, recyclerView, toolbar, tvAppTitle);
    }
    // The id kept from the failed step is turned into its full resource name, e.g.
    // "org.vv.tang300:id/btn_author", so the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
