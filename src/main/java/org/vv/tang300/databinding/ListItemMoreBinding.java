/*
 * Binds the list_item_more layout: a LinearLayout root with two TextViews found by the tv_title
 * and tv_type ids. inflate inflates detached, adds the root to the parent only when asked, and
 * calls bind. bind searches tv_title, then tv_type, and throws a NullPointerException naming the
 * first one missing.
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
public final class ListItemMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  private ListItemMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is never attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMoreBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id.
    int id;
    // For example, if tv_title is found but tv_type is not, id holds R.id.tv_type at the break,
    // and the message names tv_type.
    missingId: {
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

      // The root is cast only after both lookups succeed, so a non-LinearLayout root fails here
      // with ClassCastException.
      return new ListItemMoreBinding((LinearLayout) rootView, tvTitle, tvType);
    }
    // Resolves the int id left by the break into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
