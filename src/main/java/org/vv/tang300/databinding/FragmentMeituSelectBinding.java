/*
 * Binds the fragment_meitu_select layout, whose whole content is a single ImageView root, also
 * exposed as iv. inflate inflates detached, optionally adds the root to the parent, and hands off
 * to bind, which checks for null and casts.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.vv.tang300.R;

/**
 * A view binding for {@link android.widget.ImageView} UI.
 *
 */
public final class FragmentMeituSelectBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView iv;

  private FragmentMeituSelectBinding(@NonNull ImageView rootView, @NonNull ImageView iv) {
    this.rootView = rootView;
    this.iv = iv;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeituSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeituSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_meitu_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeituSelectBinding bind(@NonNull View rootView) {
    // A cast of null succeeds, so this check keeps a binding from being built around a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // iv and rootView refer to the same ImageView; a root of any other type throws
    // ClassCastException.
    ImageView iv = (ImageView) rootView;

    return new FragmentMeituSelectBinding((ImageView) rootView, iv);
  }
}
