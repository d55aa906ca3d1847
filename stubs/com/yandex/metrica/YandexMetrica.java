// Stand-in for AppMetrica (analytics and ad-attribution SDK, whose device-id server can't be had
// here): it keeps what the app activates it with, and answers device-id requests with a network
// error unless a test has given it an id with setDeviceIdForTest.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
  private static YandexMetricaConfig config;
  private static Application trackedApplication;
  private static String deviceId;

  private YandexMetrica() {}

  /**
   * The context is ignored, unlike AppMetrica, which starts its reporting with it.
   */
  public static void activate(Context context, YandexMetricaConfig config) {
    YandexMetrica.config = config;
  }

  /**
   * The application is only stored, unlike AppMetrica, which registers activity lifecycle
   * callbacks.
   */
  public static void enableActivityAutoTracking(Application application) {
    trackedApplication = application;
  }

  public static void requestAppMetricaDeviceID(AppMetricaDeviceIDListener listener) {
    if (config == null || deviceId == null) {
      listener.onError(AppMetricaDeviceIDListener.Reason.NETWORK);
    } else {
      listener.onLoaded(deviceId);
    }
  }

  public static void setDeviceIdForTest(String id) {
    deviceId = id;
  }

  public static YandexMetricaConfig getConfig() {
    return config;
  }

  public static Application getTrackedApplication() {
    return trackedApplication;
  }
}
