/*
 * Binds activity_web, a screen holding the app's own WebView with a progress bar, a refresh button
 * and a no-internet panel containing an image and text. inflate delegates to bind, which resolves
 * six children by id plus the root itself. Unlike the other bindings, the container field is not
 * looked up: it is the root, so container and getRoot() return the same ConstraintLayout. All
 * fields are set once by the private constructor and are non-null in any returned binding.
 */
package com.landelia.at.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.landelia.at.R;
import com.landelia.at.WebView;

/**
 * The web field is the app's own com.landelia.at.WebView, not the platform android.webkit.WebView
 * used by ActivityWebViewBinding.
 */
public final class ActivityWebBinding implements ViewBinding {
  /**
   * Holds the same object as container; both come from the root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRefresh;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar defaultProgressBar;

  @NonNull
  public final ImageView errorImg;

  @NonNull
  public final ConstraintLayout layoutNoInternet;

  @NonNull
  public final TextView tvNoInternet;

  @NonNull
  public final WebView web;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnRefresh, @NonNull ConstraintLayout container,
      @NonNull ProgressBar defaultProgressBar, @NonNull ImageView errorImg,
      @NonNull ConstraintLayout layoutNoInternet, @NonNull TextView tvNoInternet,
      @NonNull WebView web) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.container = container;
    this.defaultProgressBar = defaultProgressBar;
    this.errorImg = errorImg;
    this.layoutNoInternet = layoutNoInternet;
    this.tvNoInternet = tvNoInternet;
    this.web = web;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added manually when asked; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id at that view, so the error names the first missing one;
    // if error_img is absent, btn_refresh and default_progress_bar resolve and error_img is
    // reported.
    missingId: {
      id = R.id.btn_refresh;
      MaterialButton btnRefresh = rootView.findViewById(id);
      if (btnRefresh == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException here even if later views are also missing; no null check is
      // needed because the root is the argument itself.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.default_progress_bar;
      ProgressBar defaultProgressBar = rootView.findViewById(id);
      if (defaultProgressBar == null) {
        break missingId;
      }

      id = R.id.error_img;
      ImageView errorImg = rootView.findViewById(id);
      if (errorImg == null) {
        break missingId;
      }

      // findViewById searches the whole subtree, so tv_no_internet and error_img are found whether
      // they sit inside this panel or directly under the root.
      id = R.id.layout_no_internet;
      ConstraintLayout layoutNoInternet = rootView.findViewById(id);
      if (layoutNoInternet == null) {
        break missingId;
      }

      id = R.id.tv_no_internet;
      TextView tvNoInternet = rootView.findViewById(id);
      if (tvNoInternet == null) {
        break missingId;
      }

      id = R.id.web;
      // The layout must declare com.landelia.at.WebView under id web. A platform WebView there
      // passes the null check and then throws ClassCastException on this assignment.
      WebView web = rootView.findViewById(id);
      if (web == null) {
        break missingId;
      }

      // The root is cast again for rootView, giving the same instance already stored in container.
      return new ActivityWebBinding((ConstraintLayout) rootView, btnRefresh, container,
          defaultProgressBar, errorImg, layoutNoInternet, tvNoInternet, web);
    }
    // The resource name of the failed id is put into a NullPointerException rather than returning
    // a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
