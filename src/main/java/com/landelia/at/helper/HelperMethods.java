/*
 * Static helpers for the app's screens: a short toast, a null-or-empty check, an email-format
 * check, and a reader that turns the bundled country list into picker items. The reader does not
 * depend on the other helpers. Callers get its items in file order and must handle a null list.
 */
package com.landelia.at.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Small helpers shared by the sign-up, login and code screens.
 */
public class HelperMethods {

  /**
   * The country list in assets, one name a line, in the order the region picker shows it.
   */
  private static final String COUNTRIES_ASSET = "countries.txt";

  public static void showToast(Context context, String message) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  public static boolean isNullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }

  public static boolean isValidEmail(CharSequence target) {
    // TextUtils.isEmpty runs first, so a null or empty input returns false before the platform
    // email pattern sees it.
    return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }

  /**
   * Reads the asset country list in file order; null when it cannot be read.
   */
  public static ArrayList<PhoneCountryItems> getCountryDataFromAsset(Context context) {
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(
        context.getAssets().open(COUNTRIES_ASSET), StandardCharsets.UTF_8))) {
      ArrayList<PhoneCountryItems> items = new ArrayList<>();
      String line;
      while ((line = reader.readLine()) != null) {
        // Each line is trimmed and blank lines are skipped, so stray whitespace or empty lines
        // never become picker entries. The remaining names keep the file's order.
        String name = line.trim();
        if (!name.isEmpty()) {
          items.add(new PhoneCountryItems(name));
        }
      }
      return items;
    } catch (IOException exception) {
      exception.printStackTrace();
      return null;
    }
  }

  public static class PhoneCountryItems {
    public final String name;

    public PhoneCountryItems(String name) {
      this.name = name;
    }
  }
}
