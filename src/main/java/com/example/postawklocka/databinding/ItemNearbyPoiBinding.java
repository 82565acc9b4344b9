/*
 * Gives typed access to the views of the item_nearby_poi layout: three ImageViews (btnNavigate,
 * imgMarker, imgTypIcon) and three TextViews for distance, name and rating under a LinearLayout
 * root. Both inflate methods hand the new root to bind, and bind can also wrap an existing root
 * directly. bind finds every child by id and builds the binding only when all six are present.
 * Otherwise it throws a NullPointerException naming the first absent id, so fields of a returned
 * binding are never null.
 */
package com.example.postawklocka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.postawklocka.R;

public final class ItemNearbyPoiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnNavigate;

  @NonNull
  public final ImageView imgMarker;

  @NonNull
  public final ImageView imgTypIcon;

  @NonNull
  public final TextView textPoiDist;

  @NonNull
  public final TextView textPoiName;

  @NonNull
  public final TextView textPoiRating;

  /**
   * Private, so only bind can construct an instance once its checks pass. With three ImageView and
   * three TextView parameters, the argument order in bind must line up with this signature.
   */
  private ItemNearbyPoiBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnNavigate,
      @NonNull ImageView imgMarker, @NonNull ImageView imgTypIcon,
      @NonNull TextView textPoiDist, @NonNull TextView textPoiName,
      @NonNull TextView textPoiRating) {
    this.rootView = rootView;
    this.btnNavigate = btnNavigate;
    this.imgMarker = imgMarker;
    this.imgTypIcon = imgTypIcon;
    this.textPoiDist = textPoiDist;
    this.textPoiName = textPoiName;
    this.textPoiRating = textPoiRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNearbyPoiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, so the root gets default layout params
    // instead of ones derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNearbyPoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView, never to the inflater. A non-null parent still
    // lets the root's layout params be built for that container, and attachToParent true requires
    // that parent.
    View root = inflater.inflate(R.layout.item_nearby_poi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNearbyPoiBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each first stores its id. A break therefore leaves id set to
    // the earliest missing view; for example, absent imgMarker and textPoiName are reported as
    // imgMarker.
    missingId: {
      id = R.id.btnNavigate;
      ImageView btnNavigate = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigate == null) {
        break missingId;
      }

      id = R.id.imgMarker;
      ImageView imgMarker = ViewBindings.findChildViewById(rootView, id);
      if (imgMarker == null) {
        break missingId;
      }

      id = R.id.imgTypIcon;
      ImageView imgTypIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTypIcon == null) {
        break missingId;
      }

      id = R.id.textPoiDist;
      TextView textPoiDist = ViewBindings.findChildViewById(rootView, id);
      if (textPoiDist == null) {
        break missingId;
      }

      id = R.id.textPoiName;
      TextView textPoiName = ViewBindings.findChildViewById(rootView, id);
      if (textPoiName == null) {
        break missingId;
      }

      id = R.id.textPoiRating;
      TextView textPoiRating = ViewBindings.findChildViewById(rootView, id);
      if (textPoiRating == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root is cast to LinearLayout to match
      // getRoot, and another root class throws ClassCastException.
      return new ItemNearbyPoiBinding((LinearLayout) rootView, btnNavigate, imgMarker, imgTypIcon,
          textPoiDist, textPoiName, textPoiRating);
    }
    // Turns the numeric id into its full resource name, for example the app package followed by
    // ":id/textPoiRating", so the message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
