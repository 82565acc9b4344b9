/*
 * Gives typed access to the views of the fragment_nearby layout: three LinearLayout filters
 * (filterPlener, filterStaly, filterToitoi), the recyclerNearby list and the textEmpty label. The
 * inflate overloads and direct calls to bind all end in bind. bind confirms each child exists
 * before the private constructor runs, so every field of a returned binding is non-null. A missing
 * child instead raises a NullPointerException naming the first absent id.
 */
package com.example.postawklocka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.postawklocka.R;

public final class FragmentNearbyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout filterPlener;

  @NonNull
  public final LinearLayout filterStaly;

  @NonNull
  public final LinearLayout filterToitoi;

  @NonNull
  public final RecyclerView recyclerNearby;

  @NonNull
  public final TextView textEmpty;

  /**
   * Private so that only bind, after its checks, can create an instance. The three filter
   * parameters share one type, so their order here must match the call in bind.
   */
  private FragmentNearbyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout filterPlener, @NonNull LinearLayout filterStaly,
      @NonNull LinearLayout filterToitoi, @NonNull RecyclerView recyclerNearby,
      @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.filterPlener = filterPlener;
    this.filterStaly = filterStaly;
    this.filterToitoi = filterToitoi;
    this.recyclerNearby = recyclerNearby;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNearbyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNearbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A supplied parent only shapes layout params, and addView does
    // the attaching, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_nearby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNearbyBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every search so that a break leaves the id of the first missing view.
    // Filters are checked first, then the list, then textEmpty.
    missingId: {
      id = R.id.filterPlener;
      LinearLayout filterPlener = ViewBindings.findChildViewById(rootView, id);
      if (filterPlener == null) {
        break missingId;
      }

      id = R.id.filterStaly;
      LinearLayout filterStaly = ViewBindings.findChildViewById(rootView, id);
      if (filterStaly == null) {
        break missingId;
      }

      id = R.id.filterToitoi;
      LinearLayout filterToitoi = ViewBindings.findChildViewById(rootView, id);
      if (filterToitoi == null) {
        break missingId;
      }

      // Typed as the AndroidX RecyclerView, so the layout's recyclerNearby element must be that
      // class or a subclass, or the assignment throws ClassCastException.
      id = R.id.recyclerNearby;
      RecyclerView recyclerNearby = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNearby == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      // The root must be a LinearLayout to match getRoot; all five children were checked non-null
      // above.
      return new FragmentNearbyBinding((LinearLayout) rootView, filterPlener, filterStaly,
          filterToitoi, recyclerNearby, textEmpty);
    }
    // Only reached by a break. If textEmpty were the only absent view, all four earlier lookups
    // pass and the message ends in ":id/textEmpty".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
