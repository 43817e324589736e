/*
 * Binds the list_item layout: a LinearLayout root with two ImageViews and three TextViews. inflate
 * inflates detached, attaches with addView only when asked, and then calls bind. bind looks up
 * iv_enter, iv_record, tv_sum, tv_title and tv_type in that order and throws a
 * NullPointerException naming the first one absent. It casts the root only after all five are
 * found.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.vv.tang300.R;

/**
 * A view binding for {@link android.widget.LinearLayout} UI.
 *
 */
public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEnter;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final TextView tvSum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEnter,
      @NonNull ImageView ivRecord, @NonNull TextView tvSum, @NonNull TextView tvTitle,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.ivEnter = ivEnter;
    this.ivRecord = ivRecord;
    this.tvSum = tvSum;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so any failure in bind still leaves the parent untouched unless
    // attachToParent already added the root.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id.
    int id;
    // For example, if iv_enter is present but iv_record is not, id is R.id.iv_record at the break,
    // and the three TextViews are never looked up.
    missingId: {
      id = R.id.iv_enter;
      ImageView ivEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEnter == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.tv_sum;
      TextView tvSum = ViewBindings.findChildViewById(rootView, id);
      if (tvSum == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // Reached only with all five views non-null; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ListItemBinding((LinearLayout) rootView, ivEnter, ivRecord, tvSum, tvTitle,
          tvType);
    }
    // The resource name of the failing id makes the exception message name the view entry rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
