/*
 * Binds the twelve named child views of activity_main, a screen mixing text inputs, image buttons,
 * a Material Slider and several text views used as buttons or labels. Callers get an instance
 * through inflate or bind and then reach each view through a public final field, while getRoot
 * returns the ConstraintLayout root for setContentView or for adding to a parent. bind walks the
 * ids in alphabetical order and stops at the first missing one, so a layout lacking several views
 * reports only the earliest of them. Nothing is cached: each bind call does fresh lookups on the
 * tree it is given.
 */
package com.landelia.at.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;
import com.landelia.at.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPrivacyPolicy;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final EditText editTextUserName;

  @NonNull
  public final AppCompatImageButton imgBtnMusic;

  @NonNull
  public final AppCompatImageButton imgBtnNotification;

  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView textViewBtnCreateAccount;

  @NonNull
  public final TextView textViewBtnLogin;

  @NonNull
  public final TextView textViewLookingFor;

  @NonNull
  public final TextView textViewProgressAge;

  @NonNull
  public final TextView textViewRegion;

  /**
   * Called only from bind after every lookup succeeded, which is why all fields can be marked
   * non-null although findViewById may return null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnPrivacyPolicy,
      @NonNull EditText editTextEmail, @NonNull EditText editTextPassword,
      @NonNull EditText editTextUserName, @NonNull AppCompatImageButton imgBtnMusic,
      @NonNull AppCompatImageButton imgBtnNotification, @NonNull Slider slider,
      @NonNull TextView textViewBtnCreateAccount, @NonNull TextView textViewBtnLogin,
      @NonNull TextView textViewLookingFor, @NonNull TextView textViewProgressAge,
      @NonNull TextView textViewRegion) {
    this.rootView = rootView;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.editTextEmail = editTextEmail;
    this.editTextPassword = editTextPassword;
    this.editTextUserName = editTextUserName;
    this.imgBtnMusic = imgBtnMusic;
    this.imgBtnNotification = imgBtnNotification;
    this.slider = slider;
    this.textViewBtnCreateAccount = textViewBtnCreateAccount;
    this.textViewBtnLogin = textViewBtnLogin;
    this.textViewLookingFor = textViewLookingFor;
    this.textViewProgressAge = textViewProgressAge;
    this.textViewRegion = textViewRegion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes in the XML have no container to resolve
    // against; suited to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and then added by hand, so attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: any failed lookup breaks out with id still holding that lookup's id, skipping
    // the constructor and reaching the throw below.
    missingId: {
      id = R.id.btn_privacy_policy;
      Button btnPrivacyPolicy = rootView.findViewById(id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.edit_text_email;
      EditText editTextEmail = rootView.findViewById(id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_password;
      EditText editTextPassword = rootView.findViewById(id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_user_name;
      EditText editTextUserName = rootView.findViewById(id);
      if (editTextUserName == null) {
        break missingId;
      }

      id = R.id.img_btn_music;
      AppCompatImageButton imgBtnMusic = rootView.findViewById(id);
      if (imgBtnMusic == null) {
        break missingId;
      }

      id = R.id.img_btn_notification;
      AppCompatImageButton imgBtnNotification = rootView.findViewById(id);
      if (imgBtnNotification == null) {
        break missingId;
      }

      // Each typed lookup casts to the declared field type, so the XML must use the Material
      // Slider class under this id or the assignment throws ClassCastException rather than the
      // missing-view error.
      id = R.id.slider;
      Slider slider = rootView.findViewById(id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.text_view_btn_create_account;
      TextView textViewBtnCreateAccount = rootView.findViewById(id);
      if (textViewBtnCreateAccount == null) {
        break missingId;
      }

      id = R.id.text_view_btn_login;
      TextView textViewBtnLogin = rootView.findViewById(id);
      if (textViewBtnLogin == null) {
        break missingId;
      }

      id = R.id.text_view_looking_for;
      TextView textViewLookingFor = rootView.findViewById(id);
      if (textViewLookingFor == null) {
        break missingId;
      }

      id = R.id.text_view_progress_age;
      TextView textViewProgressAge = rootView.findViewById(id);
      if (textViewProgressAge == null) {
        break missingId;
      }

      id = R.id.text_view_region;
      TextView textViewRegion = rootView.findViewById(id);
      if (textViewRegion == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must be a ConstraintLayout for any of these views
      // to be returned.
      return new ActivityMainBinding((ConstraintLayout) rootView, btnPrivacyPolicy, editTextEmail,
          editTextPassword, editTextUserName, imgBtnMusic, imgBtnNotification, slider,
          textViewBtnCreateAccount, textViewBtnLogin, textViewLookingFor, textViewProgressAge,
          textViewRegion);
    }
    // If both slider and text_view_region were absent, id would hold slider when the block ends,
    // so only slider appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
