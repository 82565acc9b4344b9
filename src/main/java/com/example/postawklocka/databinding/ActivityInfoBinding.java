/*
 * Gives typed access to the five views of the activity_info layout, whose root must be a
 * LinearLayout. inflate builds the tree and passes the root to bind. bind checks each required id
 * in turn and either constructs the binding or throws a NullPointerException naming the first id
 * that is missing.
 */
package com.example.postawklocka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.postawklocka.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final FloatingActionButton fabScrollTop;

  @NonNull
  public final LinearLayout layoutInfo;

  @NonNull
  public final LinearLayout navBarContainer;

  @NonNull
  public final ScrollView scrollViewInfo;

  /**
   * Reachable only from bind, which has already found every one of these views.
   */
  private ActivityInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull FloatingActionButton fabScrollTop, @NonNull LinearLayout layoutInfo,
      @NonNull LinearLayout navBarContainer, @NonNull ScrollView scrollViewInfo) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.fabScrollTop = fabScrollTop;
    this.layoutInfo = layoutInfo;
    this.navBarContainer = navBarContainer;
    this.scrollViewInfo = scrollViewInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root, not the parent, is returned. The parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported by resource name.
    int id;
    missingId: {
      // The order of checks decides which id is reported. With btnBack and scrollViewInfo both
      // missing, btnBack is named.
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.fabScrollTop;
      FloatingActionButton fabScrollTop = ViewBindings.findChildViewById(rootView, id);
      if (fabScrollTop == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      LinearLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.navBarContainer;
      LinearLayout navBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (navBarContainer == null) {
        break missingId;
      }

      id = R.id.scrollViewInfo;
      ScrollView scrollViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewInfo == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityInfoBinding((LinearLayout) rootView, btnBack, fabScrollTop, layoutInfo,
          navBarContainer, scrollViewInfo);
    }
    // id still holds the id of the failed lookup, because each break leaves the block right after
    // id is assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
