/*
 * View binding for the catalog layout, with typed references to its app bar, its four buttons, a
 * tag image, the button row, a RecyclerView, the toolbar and the title. inflate inflates the
 * layout detached, adds it to a parent only when asked, and then runs bind. bind checks each id in
 * turn and returns a fully filled binding only if all of them resolve. Otherwise it throws a
 * NullPointerException with the name of the first id that was missing. The root must be a
 * ConstraintLayout.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.vv.tang300.R;

public final class ActivityCatelogBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike the other bindings, this layout exposes no separate field for the
   * root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBanner;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * The four buttons are looked up one by one, and any missing button stops the bind.
   */
  @NonNull
  public final Button btnAll;

  @NonNull
  public final Button btnAuthor;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final Button btnType;

  @NonNull
  public final ImageView ivTag;

  /**
   * The row containing the buttons. It is a required view, looked up like the others.
   */
  @NonNull
  public final LinearLayout llBtns;

  /**
   * The list view. Its adapter and layout manager are not set here and must be supplied by whoever
   * uses the binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  private ActivityCatelogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull AppBarLayout appBar, @NonNull Button btnAll,
      @NonNull Button btnAuthor, @NonNull Button btnSearch, @NonNull Button btnType,
      @NonNull ImageView ivTag, @NonNull LinearLayout llBtns, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.appBar = appBar;
    this.btnAll = btnAll;
    this.btnAuthor = btnAuthor;
    this.btnSearch = btnSearch;
    this.btnType = btnType;
    this.ivTag = ivTag;
    this.llBtns = llBtns;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCatelogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation. The caller places getRoot into a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCatelogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the layout root rather than the parent is what gets
    // bound.
    View root = inflater.inflate(R.layout.activity_catelog, parent, false);
    if (attachToParent) {
      // Attach is done here only on request, and it needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCatelogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first failure. Because id is set before each
    // search, it names the view that was not found.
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

      id = R.id.btn_type;
      Button btnType = ViewBindings.findChildViewById(rootView, id);
      if (btnType == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.ll_btns;
      LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      // The id is spelled recyclerView in this layout, in the same camel case as scrollView1 in
      // the other layouts.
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven child lookups succeed. The root cast here throws if the
      // layout root is not a ConstraintLayout.
      return new ActivityCatelogBinding((ConstraintLayout) rootView, adBanner, appBar, btnAll,
          btnAuthor, btnSearch, btnType, ivTag, llBtns, recyclerView, toolbar, tvTitle);
    }
    // Used only after a break. It turns the numeric id into its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
