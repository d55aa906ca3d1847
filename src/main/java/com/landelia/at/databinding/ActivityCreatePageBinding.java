/*
 * Wraps the activity_create_page layout so callers reach its back button, PIN entry view and
 * verify text view through typed fields instead of repeated lookups. Both inflate overloads end in
 * bind, which finds every child by id and throws on the first one absent. The constructor is
 * private, so bind is the only way an instance is made, and every field it sets is non-null.
 */
package com.landelia.at.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.chaos.view.PinView;
import com.landelia.at.R;

public final class ActivityCreatePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton imgBtnBack;

  @NonNull
  public final PinView pinView;

  @NonNull
  public final TextView textViewBtnVerify;

  private ActivityCreatePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton imgBtnBack, @NonNull PinView pinView,
      @NonNull TextView textViewBtnVerify) {
    this.rootView = rootView;
    this.imgBtnBack = imgBtnBack;
    this.pinView = pinView;
    this.textViewBtnVerify = textViewBtnVerify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreatePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; parent only lets the root's layout attributes
    // resolve against it, and the attach is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_create_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatePageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view: with pin_view absent, img_btn_back still resolves and the exception names pin_view.
    missingId: {
      id = R.id.img_btn_back;
      AppCompatImageButton imgBtnBack = rootView.findViewById(id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = R.id.pin_view;
      PinView pinView = rootView.findViewById(id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.text_view_btn_verify;
      TextView textViewBtnVerify = rootView.findViewById(id);
      if (textViewBtnVerify == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // every child was found.
      return new ActivityCreatePageBinding((ConstraintLayout) rootView, imgBtnBack, pinView,
          textViewBtnVerify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
