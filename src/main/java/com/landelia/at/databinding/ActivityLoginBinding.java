/*
 * Exposes the activity_login layout's email and password fields, back button and login text view
 * as typed fields. inflate loads the layout and hands its root to bind, which resolves the four
 * children in a fixed order and fails on the first absent one. bind can also be called directly on
 * a view tree inflated elsewhere. The fields are final and set only by the private constructor, so
 * a returned binding always holds all four views.
 */
package com.landelia.at.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.landelia.at.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final AppCompatImageButton imgBtnBack;

  @NonNull
  public final TextView textViewBtnLogin;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextEmail, @NonNull EditText editTextPassword,
      @NonNull AppCompatImageButton imgBtnBack, @NonNull TextView textViewBtnLogin) {
    this.rootView = rootView;
    this.editTextEmail = editTextEmail;
    this.editTextPassword = editTextPassword;
    this.imgBtnBack = imgBtnBack;
    this.textViewBtnLogin = textViewBtnLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root manually keeps one code path for both flag
    // values; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break jumps past the constructor call to the error path with id left at the failed lookup;
    // if edit_text_password is missing, the email field is found first, id becomes
    // edit_text_password, and that name is reported.
    missingId: {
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

      id = R.id.img_btn_back;
      AppCompatImageButton imgBtnBack = rootView.findViewById(id);
      if (imgBtnBack == null) {
        break missingId;
      }

      id = R.id.text_view_btn_login;
      TextView textViewBtnLogin = rootView.findViewById(id);
      if (textViewBtnLogin == null) {
        break missingId;
      }

      // Casts the root itself, so a layout whose top element is not a ConstraintLayout fails here
      // with ClassCastException.
      return new ActivityLoginBinding((ConstraintLayout) rootView, editTextEmail, editTextPassword,
          imgBtnBack, textViewBtnLogin);
    }
    // getResourceName turns the int id back into its package:type/entry name so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
