/*
 * Sign-up screen that gathers user name, looking-for choice, region, age, email and password,
 * fills the region from the device location when it can, and plays looping background music.
 * onCreate builds the location helper, the music player and all listeners, while onResume and
 * onPause start and stop location updates and music as the screen is shown and hidden. The image
 * buttons keep their on or off state in their view tag strings, which the click handlers and
 * onResume both read. Passing validation opens the confirmation screen, and other buttons open the
 * login and policy screens.
 */
package com.landelia.at.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.landelia.at.MainBaseActivity;
import com.landelia.at.R;
import com.landelia.at.databinding.ActivityMainBinding;
import com.landelia.at.helper.HelperMethods;
import com.landelia.at.helper.SimpleLocation;

import java.util.ArrayList;

public class MainActivity extends MainBaseActivity {

  private static final int LOCATION_PERMISSION_CODE = 111;
  /**
   * Only sets the starting text of the age label; nothing here applies it to the slider itself.
   */
  private static final int min_slider = 18;
  /**
   * Divisor that turns a slider value into a fraction of the track, so label placement assumes
   * values from 0 to 100.
   */
  private static final int max_slider = 100;
  ActivityMainBinding binding;

  private SimpleLocation location;

  private MediaPlayer mPlayer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityMainBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    location = new SimpleLocation(this);
    // if location access is granted but location is disabled, ask the user to enable it
    if (isLocationPermissionGranted()) {
      if (!location.hasLocationEnabled()) {
        SimpleLocation.openSettings(this);
      }
    }

    // Runs whether or not permission was granted, and only fills the region when both coordinates
    // are non-zero.
    setCountryNameFromLocation();

    ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.PopupMenuStyle);

    binding.textViewProgressAge.setText(String.valueOf(min_slider));

    // Created here but not started; onResume starts it when the music tag holds the on value.
    try {
      mPlayer = MediaPlayer.create(this, R.raw.background_music);
      mPlayer.setLooping(true);
    } catch (Exception exception) {
      exception.printStackTrace();
    }

    binding.slider.addOnChangeListener((slider, value, fromUser) -> {

      int seekValue = (int) value;
      binding.textViewProgressAge.setText(String.valueOf(seekValue));

      // Example: a slider 540 px wide with 20 px padding on each side has a 500 px track. Value 18
      // gives 500*18/100 = 90, so the thumb sits 110 px from the slider's left edge. Multiplying
      // before the integer division keeps the precision.
      int sliderRangeWidth = slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight();
      int progressAsPixel = (slider.getPaddingLeft() + (sliderRangeWidth * seekValue) / max_slider); // Progress bar as px

      // UNSPECIFIED measuring gives the label's natural width. Continuing the example, a 40 px
      // label has half width 20, so its x becomes slider x + 90 and the label is centred over the
      // thumb.
      binding.textViewProgressAge.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

      // Adjusting the x position of TextView
      int measuredWidth = (binding.textViewProgressAge.getMeasuredWidth() / 2);
      // SeekBar.xPos + progressAsPixelX - (TextView.width/2)
      binding.textViewProgressAge.setX(slider.getX() + progressAsPixel - measuredWidth);
    });


    binding.imgBtnNotification.setOnClickListener((v) -> {
      playButtonSound();
      // A null tag leaves the icon unchanged. Any other tag than the on value counts as off and is
      // switched on.
      if (binding.imgBtnNotification.getTag() != null) {
        if (binding.imgBtnNotification.getTag().toString().equals(getString(R.string.tag_notification))) {
          binding.imgBtnNotification.setImageResource(R.drawable.ic_notification_off);
          binding.imgBtnNotification.setTag(getString(R.string.tag_notification_off));
        } else {
          binding.imgBtnNotification.setImageResource(R.drawable.ic_notification);
          binding.imgBtnNotification.setTag(getString(R.string.tag_notification));
        }
      }
    });

    binding.imgBtnMusic.setOnClickListener((v) -> {
      playButtonSound();

      // Same toggle scheme as notifications. Turning music off pauses it; turning it on starts it,
      // first recreating the player if it was never created.
      if (binding.imgBtnMusic.getTag() != null) {
        if (binding.imgBtnMusic.getTag().toString().equals(getString(R.string.tag_music))) {
          binding.imgBtnMusic.setImageResource(R.drawable.ic_music_off);
          binding.imgBtnMusic.setTag(getString(R.string.tag_music_off));
          if (mPlayer != null) {
            mPlayer.pause();
          }
        } else {
          binding.imgBtnMusic.setImageResource(R.drawable.ic_music);
          binding.imgBtnMusic.setTag(getString(R.string.tag_music));
          if (mPlayer == null) {
            mPlayer = MediaPlayer.create(this, R.raw.background_music);
            mPlayer.setLooping(true);
          }
          mPlayer.start();
        }
      }
    });

    binding.textViewLookingFor.setOnClickListener((v) -> {
      // A new popup is built on each click, and the chosen title goes into the field that
      // validation checks later.
      PopupMenu popup = new PopupMenu(wrapper, v);
      //Inflating the Popup using xml file
      popup.getMenuInflater().inflate(R.menu.menu_looking_for_options, popup.getMenu());
      //registering popup with OnMenuItemClickListener
      popup.setOnMenuItemClickListener((item) -> {
        binding.textViewLookingFor.setText(item.getTitle());
        return true;
      });

      popup.show(); //showing popup menu
    });

    binding.textViewRegion.setOnClickListener((v) -> {
      // The country list is read from the asset on each click, and a null or empty result shows no
      // menu. Using the list index as each item's order keeps the asset's order in the menu.
      ArrayList<HelperMethods.PhoneCountryItems> phoneCountryItems = HelperMethods.getCountryDataFromAsset(MainActivity.this);
      if (phoneCountryItems != null && phoneCountryItems.size() > 0) {
        PopupMenu popup = new PopupMenu(wrapper, v);
        for (int i = 0; i < phoneCountryItems.size(); i++) {
          HelperMethods.PhoneCountryItems item = phoneCountryItems.get(i);
          popup.getMenu().add(1, Menu.NONE, i, item.name);
        }

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener((item) -> {
          binding.textViewRegion.setText(item.getTitle());
          return true;
        });

        popup.show(); //showing popup menu
      }
    });

    binding.textViewBtnCreateAccount.setOnClickListener((view) -> {
      playButtonSound();

      // Checks run top to bottom and stop at the first missing or malformed field, each with its
      // own toast. Only when all pass does the confirmation screen open. Age is not checked.
      if (HelperMethods.isNullOrEmpty(binding.editTextUserName.getText().toString())) {
        HelperMethods.showToast(MainActivity.this, getString(R.string.please_enter_user_name));
        return;
      } else if (HelperMethods.isNullOrEmpty(binding.textViewLookingFor.getText().toString())) {
        HelperMethods.showToast(MainActivity.this, getString(R.string.please_select_looking_for));
        return;
      } else if (HelperMethods.isNullOrEmpty(binding.textViewRegion.getText().toString())) {
        HelperMethods.showToast(MainActivity.this, getString(R.string.please_select_region));
        return;
      } else if (HelperMethods.isNullOrEmpty(binding.editTextEmail.getText().toString())) {
        HelperMethods.showToast(MainActivity.this, getString(R.string.please_enter_email));
        return;
      } else if (!HelperMethods.isValidEmail(binding.editTextEmail.getText())) {
        HelperMethods.showToast(MainActivity.this, getString(R.string.please_enter_valid_email));
        return;
      } else if (HelperMethods.isNullOrEmpty(binding.editTextPassword.getText().toString())) {
        HelperMethods.showToast(MainActivity.this, getString(R.string.please_enter_password));
        return;
      }

      startActivity(new Intent(MainActivity.this, CreatePageActivity.class));
    });

    binding.textViewBtnLogin.setOnClickListener((view) -> {
      playButtonSound();
      startActivity(new Intent(MainActivity.this, LoginActivity.class));
    });

    binding.btnPrivacyPolicy.setOnClickListener((view) -> {
      playButtonSound();
      startActivity(new Intent(MainActivity.this, WebViewActivity.class));
    });
  }

  /**
   * Skips the lookup when either coordinate is exactly 0. Otherwise the region label gets the
   * country name, unless the lookup returns null or empty.
   */
  private void setCountryNameFromLocation() {
    if (location.getLatitude() != 0 && location.getLongitude() != 0) {
      String locationName = SimpleLocation.getCountryName(MainActivity.this, location.getLatitude(), location.getLongitude());
      if (!HelperMethods.isNullOrEmpty(locationName)) {
        binding.textViewRegion.setText(locationName);
      }
    }
  }

  /**
   * Returns true below API 23, where runtime permission checks don't apply. Otherwise it returns
   * true only when both fine and coarse location are granted. If not, it fires an asynchronous
   * request for both and returns false, and the answer arrives in onRequestPermissionsResult.
   */
  private boolean isLocationPermissionGranted() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(this,
              Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
              && ContextCompat.checkSelfPermission(this,
              Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        return true;
      } else {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // grantResults follow the order of the requested array: index 0 is fine location and index 1
    // is coarse location.
    if (requestCode == LOCATION_PERMISSION_CODE) {
      // checking whether user granted permission or not.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
              grantResults[1] == PackageManager.PERMISSION_GRANTED) {
        // The lookup is needed again because the attempt in onCreate ran before permission
        // existed. It is posted 500 ms later on this thread's looper.
        new Handler().postDelayed(this::setCountryNameFromLocation, 500);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (location != null) {
      location.beginUpdates();
    }

    try {
      if (mPlayer != null) {
        // Restarts music only when the tag holds the on value, so music the user turned off stays
        // silent after returning.
        if (binding.imgBtnMusic.getTag() != null && binding.imgBtnMusic.getTag().toString().equals(getString(R.string.tag_music))) {
          mPlayer.start();
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (location != null) {
      location.endUpdates();
    }

    try {
      if (mPlayer != null) {
        if (mPlayer.isPlaying()) {
          mPlayer.pause();
        }
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();

    try {
      if (mPlayer != null) {
        if (mPlayer.isPlaying()) {
          mPlayer.stop();
        }
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    try {
      if (mPlayer != null) {
        // Frees this screen's music player. super.onDestroy releases the base class's click player
        // separately.
        mPlayer.release();
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
}
