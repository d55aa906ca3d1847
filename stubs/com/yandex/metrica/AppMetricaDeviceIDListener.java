// Stand-in for AppMetrica's device-id callback (analytics SDK, not served in a usable form here).
package com.yandex.metrica;

public interface AppMetricaDeviceIDListener {
  void onLoaded(String deviceId);

  void onError(Reason reason);

  enum Reason {
    UNKNOWN,
    NETWORK,
    INVALID_RESPONSE
  }
}
