/*
 * Wraps the fragment_everyday_ad layout, whose FrameLayout root is also exposed as adContainer, so
 * the binding holds one view under two fields. inflate builds the view detached, optionally adds
 * it to the parent, and hands it to bind. bind only checks for null and casts the root; it does no
 * child lookups.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.vv.tang300.R;

/**
 * A view binding for {@link android.widget.FrameLayout} UI.
 *
 */
public final class FragmentEverydayAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  private FragmentEverydayAdBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEverydayAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEverydayAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_everyday_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEverydayAdBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a binding with null fields could be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // adContainer is the root itself; a root that is not a FrameLayout throws ClassCastException
    // here.
    FrameLayout adContainer = (FrameLayout) rootView;

    return new FragmentEverydayAdBinding((FrameLayout) rootView, adContainer);
  }
}
