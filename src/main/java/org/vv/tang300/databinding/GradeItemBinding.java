/*
 * Binds the grade_item layout: a LinearLayout root with two TextViews looked up by the tv and
 * tv_count ids. Both inflate overloads end in bind, which searches tv and then tv_count and throws
 * a NullPointerException naming the first one missing. The root is cast only after both views are
 * found.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class GradeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvCount;

  private GradeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tv,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.tv = tv;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GradeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching; the attach happens
    // separately, and only when requested.
    View root = inflater.inflate(R.layout.grade_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradeItemBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id.
    int id;
    // For example, if tv is found but tv_count is not, id holds R.id.tv_count at the break, and
    // the message names tv_count.
    missingId: {
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new GradeItemBinding((LinearLayout) rootView, tv, tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
