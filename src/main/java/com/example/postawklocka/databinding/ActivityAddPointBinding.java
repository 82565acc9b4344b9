/*
 * Gives typed access to the views of the activity_add_point layout, whose root must be a
 * LinearLayout. The inflate overloads build the view tree from that layout and hand its root to
 * bind. bind looks up each of the eleven child views by id and then calls the private constructor,
 * so a binding exists only when every view was found. Otherwise it throws a NullPointerException
 * that names the first id it could not find. All fields are final and are set once, so the binding
 * keeps pointing at the same views for its lifetime.
 */
package com.example.postawklocka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.postawklocka.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import org.osmdroid.views.MapView;

public final class ActivityAddPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton addFabSatelita;

  @NonNull
  public final MapView addMapView;

  @NonNull
  public final FloatingActionButton btnAddBack;

  @NonNull
  public final FloatingActionButton btnLocateMe;

  @NonNull
  public final LinearLayout btnTypPlener;

  @NonNull
  public final LinearLayout btnTypStaly;

  @NonNull
  public final LinearLayout btnTypToitoi;

  @NonNull
  public final MaterialButton buttonDodajPunkt;

  @NonNull
  public final TextInputEditText editNazwa;

  @NonNull
  public final LinearLayout layoutTypy;

  @NonNull
  public final TextView textAddCoords;

  /**
   * Private, so instances come only from bind, and each argument is a view that bind has already
   * checked for null.
   */
  private ActivityAddPointBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton addFabSatelita, @NonNull MapView addMapView,
      @NonNull FloatingActionButton btnAddBack, @NonNull FloatingActionButton btnLocateMe,
      @NonNull LinearLayout btnTypPlener, @NonNull LinearLayout btnTypStaly,
      @NonNull LinearLayout btnTypToitoi, @NonNull MaterialButton buttonDodajPunkt,
      @NonNull TextInputEditText editNazwa, @NonNull LinearLayout layoutTypy,
      @NonNull TextView textAddCoords) {
    this.rootView = rootView;
    this.addFabSatelita = addFabSatelita;
    this.addMapView = addMapView;
    this.btnAddBack = btnAddBack;
    this.btnLocateMe = btnLocateMe;
    this.btnTypPlener = btnTypPlener;
    this.btnTypStaly = btnTypStaly;
    this.btnTypToitoi = btnTypToitoi;
    this.buttonDodajPunkt = buttonDodajPunkt;
    this.editNazwa = editNazwa;
    this.layoutTypy = layoutTypy;
    this.textAddCoords = textAddCoords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same view that was passed to bind, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityAddPointBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout params are not resolved against any container, and
    // the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater returns the parent
    // rather than the layout root. The parent is still passed so that the root gets layout params
    // suited to it.
    View root = inflater.inflate(R.layout.activity_add_point, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException, so
      // callers must pass a parent whenever they ask to attach.
      parent.addView(root);
    }
    // Both overloads end here, so a layout missing any required id fails at inflate time rather
    // than later, when the view is used.
    return bind(root);
  }

  @NonNull
  public static ActivityAddPointBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported by resource name.
    int id;
    missingId: {
      // Lookups run in a fixed order, and the first missing id wins. If both addMapView and
      // editNazwa were absent, the message would name addMapView, since it is checked first.
      id = R.id.addFabSatelita;
      FloatingActionButton addFabSatelita = ViewBindings.findChildViewById(rootView, id);
      if (addFabSatelita == null) {
        break missingId;
      }

      id = R.id.addMapView;
      MapView addMapView = ViewBindings.findChildViewById(rootView, id);
      if (addMapView == null) {
        break missingId;
      }

      id = R.id.btnAddBack;
      FloatingActionButton btnAddBack = ViewBindings.findChildViewById(rootView, id);
      if (btnAddBack == null) {
        break missingId;
      }

      id = R.id.btnLocateMe;
      FloatingActionButton btnLocateMe = ViewBindings.findChildViewById(rootView, id);
      if (btnLocateMe == null) {
        break missingId;
      }

      id = R.id.btnTypPlener;
      LinearLayout btnTypPlener = ViewBindings.findChildViewById(rootView, id);
      if (btnTypPlener == null) {
        break missingId;
      }

      id = R.id.btnTypStaly;
      LinearLayout btnTypStaly = ViewBindings.findChildViewById(rootView, id);
      if (btnTypStaly == null) {
        break missingId;
      }

      id = R.id.btnTypToitoi;
      LinearLayout btnTypToitoi = ViewBindings.findChildViewById(rootView, id);
      if (btnTypToitoi == null) {
        break missingId;
      }

      id = R.id.buttonDodajPunkt;
      MaterialButton buttonDodajPunkt = ViewBindings.findChildViewById(rootView, id);
      if (buttonDodajPunkt == null) {
        break missingId;
      }

      id = R.id.editNazwa;
      TextInputEditText editNazwa = ViewBindings.findChildViewById(rootView, id);
      if (editNazwa == null) {
        break missingId;
      }

      id = R.id.layoutTypy;
      LinearLayout layoutTypy = ViewBindings.findChildViewById(rootView, id);
      if (layoutTypy == null) {
        break missingId;
      }

      id = R.id.textAddCoords;
      TextView textAddCoords = ViewBindings.findChildViewById(rootView, id);
      if (textAddCoords == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException, not the missing-view error.
      return new ActivityAddPointBinding((LinearLayout) rootView, addFabSatelita, addMapView,
          btnAddBack, btnLocateMe, btnTypPlener, btnTypStaly, btnTypToitoi, buttonDodajPunkt,
          editNazwa, layoutTypy, textAddCoords);
    }
    // Reached only through a break, so id holds the id of the view that was not found.
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
