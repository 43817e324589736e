/*
 * Binds the fragment_share layout: a FrameLayout root, also exposed as llRoot, plus five
 * descendants (three TextViews, a plain View and a LinearLayout). inflate creates the hierarchy
 * detached, attaches it with addView only when asked, and then calls bind. bind casts the root
 * first, then looks up each child in a fixed order and throws a NullPointerException naming the
 * first id it cannot find.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.vv.tang300.R;

/**
 * A view binding for {@link android.widget.FrameLayout} UI.
 *
 */
public final class FragmentShareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout llRoot;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  /**
   * Typed as plain View, so any kind of view under v_mask is accepted without a cast failure.
   */
  @NonNull
  public final View vMask;

  @NonNull
  public final LinearLayout vPoem;

  private FragmentShareBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout llRoot,
      @NonNull TextView tvCenter, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull View vMask, @NonNull LinearLayout vPoem) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvCenter = tvCenter;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.vMask = vMask;
    this.vPoem = vPoem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true, parent must be non-null for the
    // addView call.
    View root = inflater.inflate(R.layout.fragment_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareBinding bind(@NonNull View rootView) {
    // The cast precedes all lookups, so a root that is not a FrameLayout throws ClassCastException
    // before any id is checked.
    FrameLayout llRoot = (FrameLayout) rootView;

    // On the first missing view, breaks out with its id.
    int id;
    // For example, if tv_center and tv_left exist but tv_right does not, id is R.id.tv_right at
    // the break, the message names that entry, and v_mask and v_poem are never searched.
    missingId: {
      id = R.id.tv_center;
      TextView tvCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.v_mask;
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      id = R.id.v_poem;
      LinearLayout vPoem = ViewBindings.findChildViewById(rootView, id);
      if (vPoem == null) {
        break missingId;
      }

      // Reached only when all five children were found.
      return new FragmentShareBinding((FrameLayout) rootView, llRoot, tvCenter, tvLeft, tvRight, vMask,
          vPoem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
