/*
 * Inflates or wraps the fragment_content_grade layout and gathers its ScrollView root and ten
 * descendant views into final fields, so callers can reach each view without repeated lookups.
 * Both inflate overloads end in bind. bind resolves each id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. The root view is stored as both
 * rootView and llRoot, so bind requires the passed view to be a ScrollView; any other type fails
 * the cast with ClassCastException.
 */
package org.vv.tang300.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.vv.tang300.PYTextView;
import org.vv.tang300.R;

/**
 * A view binding for {@link android.widget.ScrollView} UI.
 *
 */
public final class FragmentContentGradeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView btnPy;

  @NonNull
  public final LinearLayout container;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than searching
   * for a child.
   */
  @NonNull
  public final ScrollView llRoot;

  @NonNull
  public final TextView tvAuthor;

  /**
   * Declared as PYTextView, so the generic lookup in bind casts the view under tv_content to that
   * type, and any other view type there throws ClassCastException.
   */
  @NonNull
  public final PYTextView tvContent;

  @NonNull
  public final TextView tvContentHidePy;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToShow;

  @NonNull
  public final TextView tvZhu;

  private FragmentContentGradeBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout adContainer, @NonNull TextView btnPy, @NonNull LinearLayout container,
      @NonNull ScrollView llRoot, @NonNull TextView tvAuthor, @NonNull PYTextView tvContent,
      @NonNull TextView tvContentHidePy, @NonNull TextView tvDesc, @NonNull TextView tvTitle,
      @NonNull TextView tvToShow, @NonNull TextView tvZhu) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnPy = btnPy;
    this.container = container;
    this.llRoot = llRoot;
    this.tvAuthor = tvAuthor;
    this.tvContent = tvContent;
    this.tvContentHidePy = tvContentHidePy;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.tvToShow = tvToShow;
    this.tvZhu = tvZhu;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentGradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent still supplies layout params but the attach
    // is left to addView below. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_content_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentContentGradeBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id.
    int id;
    // For example, if ad_container and btn_py are found but container is not, the break leaves id
    // equal to R.id.container, and the remaining ids are never searched.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btn_py;
      TextView btnPy = ViewBindings.findChildViewById(rootView, id);
      if (btnPy == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast comes after three lookups, so a non-ScrollView root that has those children fails
      // here with ClassCastException.
      ScrollView llRoot = (ScrollView) rootView;

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_content;
      PYTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_content_hide_py;
      TextView tvContentHidePy = ViewBindings.findChildViewById(rootView, id);
      if (tvContentHidePy == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_to_show;
      TextView tvToShow = ViewBindings.findChildViewById(rootView, id);
      if (tvToShow == null) {
        break missingId;
      }

      id = R.id.tv_zhu;
      TextView tvZhu = ViewBindings.findChildViewById(rootView, id);
      if (tvZhu == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new FragmentContentGradeBinding((ScrollView) rootView, adContainer, btnPy, container,
          llRoot, tvAuthor, tvContent, tvContentHidePy, tvDesc, tvTitle, tvToShow, tvZhu);
    }
    // getResourceName turns the int id into its package:type/entry name, so the exception message
    // shows a readable id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
