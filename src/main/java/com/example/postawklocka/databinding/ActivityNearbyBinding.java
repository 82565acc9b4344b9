/*
 * Gives typed access to the views of the activity_nearby layout: the back button, the
 * layoutPoblizu container and the textBrakLokalizacji label. Both inflate methods end in bind, and
 * a caller that already holds an inflated root can call bind directly. bind checks every required
 * child before it calls the private constructor, so every field of a returned instance holds a
 * non-null view from the tree under getRoot.
 */
package com.example.postawklocka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.postawklocka.R;

public final class ActivityNearbyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final LinearLayout layoutPoblizu;

  @NonNull
  public final TextView textBrakLokalizacji;

  private ActivityNearbyBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull LinearLayout layoutPoblizu, @NonNull TextView textBrakLokalizacji) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.layoutPoblizu = layoutPoblizu;
    this.textBrakLokalizacji = textBrakLokalizacji;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNearbyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and asks for no attachment, so the caller must put getRoot into a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNearbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only shapes the root's layout
    // params and adding it is done by the explicit addView below. attachToParent true therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_nearby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNearbyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out on the first null leaves
    // id naming exactly that missing child. Lookups run in field order, so only the first missing
    // view is reported.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.layoutPoblizu;
      LinearLayout layoutPoblizu = ViewBindings.findChildViewById(rootView, id);
      if (layoutPoblizu == null) {
        break missingId;
      }

      id = R.id.textBrakLokalizacji;
      TextView textBrakLokalizacji = ViewBindings.findChildViewById(rootView, id);
      if (textBrakLokalizacji == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout, since getRoot is typed
      // that way; any other root type throws ClassCastException here.
      return new ActivityNearbyBinding((LinearLayout) rootView, btnBack, layoutPoblizu,
          textBrakLokalizacji);
    }
    // getResourceName gives the full package:type/entry name. If btnBack were absent, the message
    // would end in the app package followed by ":id/btnBack".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
