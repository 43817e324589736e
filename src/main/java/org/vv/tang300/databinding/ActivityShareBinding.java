/*
 * Exposes the share screen's views as typed fields: two FrameLayouts, ad_banner and
 * container_poem, and eight TextViews under a LinearLayout root. The inflate overloads build
 * R.layout.activity_share and pass the result to bind. bind finds the ten children in field order
 * and either builds the instance or throws naming the first missing id. Fields are final and
 * assigned once, so the binding always points at the tree it was made from.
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

public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adBanner;

  /**
   * Only the frame itself is bound; whatever content it later holds is added by callers, since
   * bind looks up no views inside it.
   */
  @NonNull
  public final FrameLayout containerPoem;

  /**
   * All eight text views are plain TextView references. Any click handling or text they get comes
   * from the layout or from callers, not from this class.
   */
  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvBg;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvCustomPoem;

  @NonNull
  public final TextView tvMeitu;

  @NonNull
  public final TextView tvSelectPoem;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvWritePoem;

  /**
   * Private, so every instance comes through bind and every field has passed its null check. Eight
   * of the arguments are TextViews, so their order must match the parameters exactly or fields
   * would silently point at the wrong view.
   */
  private ActivityShareBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adBanner,
      @NonNull FrameLayout containerPoem, @NonNull TextView tvAlbum, @NonNull TextView tvBg,
      @NonNull TextView tvCamera, @NonNull TextView tvCustomPoem, @NonNull TextView tvMeitu,
      @NonNull TextView tvSelectPoem, @NonNull TextView tvShare, @NonNull TextView tvWritePoem) {
    this.rootView = rootView;
    this.adBanner = adBanner;
    this.containerPoem = containerPoem;
    this.tvAlbum = tvAlbum;
    this.tvBg = tvBg;
    this.tvCamera = tvCamera;
    this.tvCustomPoem = tvCustomPoem;
    this.tvMeitu = tvMeitu;
    this.tvSelectPoem = tvSelectPoem;
    this.tvShare = tvShare;
    this.tvWritePoem = tvWritePoem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout given to bind, the top of the tree that holds every bound child.
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent without attaching, leaving the returned root detached until a caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching is done separately below, and
    // that path needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Both frames are checked before any text view, so a layout missing container_poem and
    // tv_share reports container_poem.
    missingId: {
      id = R.id.ad_banner;
      FrameLayout adBanner = ViewBindings.findChildViewById(rootView, id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.container_poem;
      FrameLayout containerPoem = ViewBindings.findChildViewById(rootView, id);
      if (containerPoem == null) {
        break missingId;
      }

      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_bg;
      TextView tvBg = ViewBindings.findChildViewById(rootView, id);
      if (tvBg == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_custom_poem;
      TextView tvCustomPoem = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomPoem == null) {
        break missingId;
      }

      id = R.id.tv_meitu;
      TextView tvMeitu = ViewBindings.findChildViewById(rootView, id);
      if (tvMeitu == null) {
        break missingId;
      }

      id = R.id.tv_select_poem;
      TextView tvSelectPoem = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPoem == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_write_poem;
      TextView tvWritePoem = ViewBindings.findChildViewById(rootView, id);
      if (tvWritePoem == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout, even
      // after all ten children were found.
      return new ActivityShareBinding((LinearLayout) rootView, adBanner, containerPoem, tvAlbum,
          tvBg, tvCamera, tvCustomPoem, tvMeitu, tvSelectPoem, tvShare, tvWritePoem);
    }
    // Builds the error from the last id tried, e.g. "org.vv.tang300:id/tv_write_poem" when only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
