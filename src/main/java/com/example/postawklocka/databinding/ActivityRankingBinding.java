/*
 * Gives typed access to the two views of the activity_ranking layout: the back button and the
 * layoutRanking container under a LinearLayout root. Both inflate methods finish in bind, which
 * returns an instance only when both children are present and otherwise throws naming the missing
 * one.
 */
package com.example.postawklocka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.postawklocka.R;

public final class ActivityRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final LinearLayout layoutRanking;

  private ActivityRankingBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
      @NonNull LinearLayout layoutRanking) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.layoutRanking = layoutRanking;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done by addView rather than by the inflater, so a non-null parent is
    // needed whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break leaves it pointing at the absent view. btnBack
    // is checked first, so if both views are missing only btnBack is named.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.layoutRanking;
      LinearLayout layoutRanking = ViewBindings.findChildViewById(rootView, id);
      if (layoutRanking == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's type; another root class throws
      // ClassCastException.
      return new ActivityRankingBinding((LinearLayout) rootView, btnBack, layoutRanking);
    }
    // Builds the message from the resource's full name, for example the app package followed by
    // ":id/layoutRanking".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
