/*
 * Gives typed access to the twelve named views of the bottom_sheet_rating layout under a
 * LinearLayout root. These are cancel, send and close controls, attach and take-photo images, a
 * photo preview with its hint, a comment field, a type icon, the layoutPytania container and title
 * and subtitle labels. Callers reach an instance through inflate or through bind on an existing
 * root, and every route passes through bind. bind looks up all twelve children in field order and
 * refuses to build a binding if any is absent. It reports the first missing id in a
 * NullPointerException, so code holding an instance can use any field without a null check.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class BottomSheetRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAnulujOcene;

  /**
   * Declared as ImageView rather than a button class, so btnAttachPhoto, btnCloseRating and
   * btnTakePhoto take clicks through ordinary View listeners.
   */
  @NonNull
  public final ImageView btnAttachPhoto;

  @NonNull
  public final ImageView btnCloseRating;

  @NonNull
  public final ImageView btnTakePhoto;

  @NonNull
  public final MaterialButton buttonWyslijOcene;

  /**
   * Typed as the Material TextInputEditText, so the layout must declare editKomentarz with that
   * class or a subclass for the lookup in bind to match.
   */
  @NonNull
  public final TextInputEditText editKomentarz;

  @NonNull
  public final ImageView imgPhotoPreview;

  @NonNull
  public final ImageView imgRatingTypIcon;

  @NonNull
  public final LinearLayout layoutPytania;

  @NonNull
  public final TextView textPhotoHint;

  @NonNull
  public final TextView textRatingSubtitle;

  @NonNull
  public final TextView textRatingTitle;

  /**
   * Private, so construction goes only through bind. Several parameters share ImageView,
   * MaterialButton or TextView types, so a reordering here and in the call in bind would still
   * compile but wire views to the wrong fields.
   */
  private BottomSheetRatingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAnulujOcene, @NonNull ImageView btnAttachPhoto,
      @NonNull ImageView btnCloseRating, @NonNull ImageView btnTakePhoto,
      @NonNull MaterialButton buttonWyslijOcene, @NonNull TextInputEditText editKomentarz,
      @NonNull ImageView imgPhotoPreview, @NonNull ImageView imgRatingTypIcon,
      @NonNull LinearLayout layoutPytania, @NonNull TextView textPhotoHint,
      @NonNull TextView textRatingSubtitle, @NonNull TextView textRatingTitle) {
    this.rootView = rootView;
    this.btnAnulujOcene = btnAnulujOcene;
    this.btnAttachPhoto = btnAttachPhoto;
    this.btnCloseRating = btnCloseRating;
    this.btnTakePhoto = btnTakePhoto;
    this.buttonWyslijOcene = buttonWyslijOcene;
    this.editKomentarz = editKomentarz;
    this.imgPhotoPreview = imgPhotoPreview;
    this.imgRatingTypIcon = imgRatingTypIcon;
    this.layoutPytania = layoutPytania;
    this.textPhotoHint = textPhotoHint;
    this.textRatingSubtitle = textRatingSubtitle;
    this.textRatingTitle = textRatingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the sheet's root has default layout params until whoever
    // hosts it adds getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the explicit addView below handles it, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetRatingBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching. The first null breaks out of this block with id
    // still holding that view's id, and later lookups are skipped. For example, a missing
    // btnTakePhoto stops the scan at the fourth lookup.
    missingId: {
      id = R.id.btnAnulujOcene;
      MaterialButton btnAnulujOcene = ViewBindings.findChildViewById(rootView, id);
      if (btnAnulujOcene == null) {
        break missingId;
      }

      id = R.id.btnAttachPhoto;
      ImageView btnAttachPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachPhoto == null) {
        break missingId;
      }

      id = R.id.btnCloseRating;
      ImageView btnCloseRating = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseRating == null) {
        break missingId;
      }

      id = R.id.btnTakePhoto;
      ImageView btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.buttonWyslijOcene;
      MaterialButton buttonWyslijOcene = ViewBindings.findChildViewById(rootView, id);
      if (buttonWyslijOcene == null) {
        break missingId;
      }

      // A view under this id whose class is not TextInputEditText fails with a ClassCastException
      // on assignment rather than reaching the missing-view path.
      id = R.id.editKomentarz;
      TextInputEditText editKomentarz = ViewBindings.findChildViewById(rootView, id);
      if (editKomentarz == null) {
        break missingId;
      }

      id = R.id.imgPhotoPreview;
      ImageView imgPhotoPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotoPreview == null) {
        break missingId;
      }

      id = R.id.imgRatingTypIcon;
      ImageView imgRatingTypIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRatingTypIcon == null) {
        break missingId;
      }

      id = R.id.layoutPytania;
      LinearLayout layoutPytania = ViewBindings.findChildViewById(rootView, id);
      if (layoutPytania == null) {
        break missingId;
      }

      id = R.id.textPhotoHint;
      TextView textPhotoHint = ViewBindings.findChildViewById(rootView, id);
      if (textPhotoHint == null) {
        break missingId;
      }

      id = R.id.textRatingSubtitle;
      TextView textRatingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textRatingSubtitle == null) {
        break missingId;
      }

      id = R.id.textRatingTitle;
      TextView textRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (textRatingTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views. The root itself must be a
      // LinearLayout or this cast throws.
      return new BottomSheetRatingBinding((LinearLayout) rootView, btnAnulujOcene, btnAttachPhoto,
          btnCloseRating, btnTakePhoto, buttonWyslijOcene, editKomentarz, imgPhotoPreview,
          imgRatingTypIcon, layoutPytania, textPhotoHint, textRatingSubtitle, textRatingTitle);
    }
    // The message uses the full resource name. A missing editKomentarz, for instance, yields text
    // ending in ":id/editKomentarz".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
