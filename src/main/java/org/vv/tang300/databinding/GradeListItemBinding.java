/*
 * Binds the grade_list_item layout: a ConstraintLayout root with one ImageView and four TextViews.
 * inflate builds the tree detached from any parent, attaches it with addView only when asked, and
 * passes it to bind. bind resolves iv_record, tv_from, tv_sum, tv_title and tv_type in that order
 * and throws a NullPointerException with the resource name of the first absent id. It casts the
 * root to ConstraintLayout only after all five are found.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.vv.tang300.R;

/**
 * A view binding for {@link androidx.constraintlayout.widget.ConstraintLayout} UI.
 *
 */
public final class GradeListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvSum;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  private GradeListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRecord,
      @NonNull TextView tvFrom, @NonNull TextView tvSum, @NonNull TextView tvTitle,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.ivRecord = ivRecord;
    this.tvFrom = tvFrom;
    this.tvSum = tvSum;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grade_list_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradeListItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id.
    int id;
    // For example, if iv_record and tv_from exist but tv_sum does not, the break leaves id as
    // R.id.tv_sum, and tv_title and tv_type are never searched.
    missingId: {
      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.tv_from;
      TextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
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

      // Reached only when all five lookups succeeded; a root of the wrong type throws
      // ClassCastException here.
      return new GradeListItemBinding((ConstraintLayout) rootView, ivRecord, tvFrom, tvSum, tvTitle,
          tvType);
    }
    // Converts the failing int id into its resource name, so the message identifies the view
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
