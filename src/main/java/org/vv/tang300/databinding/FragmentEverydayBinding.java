/*
 * Binds the fragment_everyday layout: a FrameLayout root, also exposed as llRoot, and one
 * LinearLayout child found by the v_poem id. inflate inflates detached, adds the root to the
 * parent only when asked, and delegates to bind. bind throws a NullPointerException naming the id
 * if v_poem is absent.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.vv.tang300.R;

/**
 * A view binding for {@link android.widget.FrameLayout} UI.
 *
 */
public final class FragmentEverydayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * llRoot is the root FrameLayout itself, not a child.
   */
  @NonNull
  public final FrameLayout llRoot;

  @NonNull
  public final LinearLayout vPoem;

  private FragmentEverydayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout llRoot,
      @NonNull LinearLayout vPoem) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.vPoem = vPoem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEverydayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEverydayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_everyday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEverydayBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root of the wrong type fails with ClassCastException
    // even when v_poem exists.
    FrameLayout llRoot = (FrameLayout) rootView;

    int id = R.id.v_poem;
    LinearLayout vPoem = ViewBindings.findChildViewById(rootView, id);
    if (vPoem == null) {
      // Only one view is looked up, so the failure is handled inline rather than with a labeled
      // block; the message carries the resource name of v_poem.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentEverydayBinding((FrameLayout) rootView, llRoot, vPoem);
  }
}
