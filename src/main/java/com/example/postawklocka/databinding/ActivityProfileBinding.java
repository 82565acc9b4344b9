/*
 * Gives typed access to the ten named views of the activity_profile layout, whose root is a
 * ScrollView. Those views are a logout button, the avatar and rank images, a rank progress bar and
 * six text labels. Callers either inflate through one of the two inflate methods or pass an
 * existing root to bind, and every route ends in bind. bind looks up each child by id, stops at
 * the first one that is absent and throws, and builds an instance only when all ten are found. As
 * a result a returned binding never carries a null field, and all views belong to the same tree as
 * getRoot.
 */
package com.example.postawklocka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.postawklocka.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnWyloguj;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgRanga;

  /**
   * Held as the AndroidX ContentLoadingProgressBar type, so the view declared under progressRanga
   * must be that class or a subclass for the typed lookup in bind to succeed.
   */
  @NonNull
  public final ContentLoadingProgressBar progressRanga;

  @NonNull
  public final TextView textAktywnosc;

  @NonNull
  public final TextView textNastepnaRanga;

  @NonNull
  public final TextView textNick;

  @NonNull
  public final TextView textOcenCount;

  @NonNull
  public final TextView textPunktCount;

  @NonNull
  public final TextView textRanga;

  /**
   * Private, so instances come only from bind after every view has been found. The argument order
   * here must match the call in bind, because several parameters share the TextView type and a
   * swap would still compile.
   */
  private ActivityProfileBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnWyloguj,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgRanga,
      @NonNull ContentLoadingProgressBar progressRanga, @NonNull TextView textAktywnosc,
      @NonNull TextView textNastepnaRanga, @NonNull TextView textNick,
      @NonNull TextView textOcenCount, @NonNull TextView textPunktCount,
      @NonNull TextView textRanga) {
    this.rootView = rootView;
    this.btnWyloguj = btnWyloguj;
    this.imgAvatar = imgAvatar;
    this.imgRanga = imgRanga;
    this.progressRanga = progressRanga;
    this.textAktywnosc = textAktywnosc;
    this.textNastepnaRanga = textNastepnaRanga;
    this.textNick = textNick;
    this.textOcenCount = textOcenCount;
    this.textPunktCount = textPunktCount;
    this.textRanga = textRanga;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment. The root keeps default layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument defers attachment to the explicit addView below, while a non-null parent
    // still supplies layout params. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each search so it always names the view being looked for. A break
    // from this labelled block therefore carries the id of the first absent child to the error
    // code below.
    missingId: {
      id = R.id.btnWyloguj;
      MaterialButton btnWyloguj = ViewBindings.findChildViewById(rootView, id);
      if (btnWyloguj == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgRanga;
      ImageView imgRanga = ViewBindings.findChildViewById(rootView, id);
      if (imgRanga == null) {
        break missingId;
      }

      // A view with this id that is not a ContentLoadingProgressBar surfaces as a
      // ClassCastException at this assignment rather than as a null.
      id = R.id.progressRanga;
      ContentLoadingProgressBar progressRanga = ViewBindings.findChildViewById(rootView, id);
      if (progressRanga == null) {
        break missingId;
      }

      id = R.id.textAktywnosc;
      TextView textAktywnosc = ViewBindings.findChildViewById(rootView, id);
      if (textAktywnosc == null) {
        break missingId;
      }

      id = R.id.textNastepnaRanga;
      TextView textNastepnaRanga = ViewBindings.findChildViewById(rootView, id);
      if (textNastepnaRanga == null) {
        break missingId;
      }

      id = R.id.textNick;
      TextView textNick = ViewBindings.findChildViewById(rootView, id);
      if (textNick == null) {
        break missingId;
      }

      id = R.id.textOcenCount;
      TextView textOcenCount = ViewBindings.findChildViewById(rootView, id);
      if (textOcenCount == null) {
        break missingId;
      }

      id = R.id.textPunktCount;
      TextView textPunktCount = ViewBindings.findChildViewById(rootView, id);
      if (textPunktCount == null) {
        break missingId;
      }

      id = R.id.textRanga;
      TextView textRanga = ViewBindings.findChildViewById(rootView, id);
      if (textRanga == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed; the ten children were all checked
      // non-null above.
      return new ActivityProfileBinding((ScrollView) rootView, btnWyloguj, imgAvatar, imgRanga,
          progressRanga, textAktywnosc, textNastepnaRanga, textNick, textOcenCount, textPunktCount,
          textRanga);
    }
    // Reached only through a break. For example, a layout without textNick stops at that lookup
    // with id equal to R.id.textNick, and the message ends in ":id/textNick".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
