/*
 * Stand-in for Google Play services' advertising ID service: a random ID and the user's
 * limit-ad-tracking choice, kept in the app's preferences.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.UUID;

public class AdvertisingIdClient {
  public static Info getAdvertisingIdInfo(Context context) {
    if (Looper.myLooper() == Looper.getMainLooper())
      throw new IllegalStateException("Called on the main thread");
    SharedPreferences prefs = context.getSharedPreferences("adid_settings", Context.MODE_PRIVATE);
    if (!prefs.contains("adid_key"))
      prefs.edit().putString("adid_key", UUID.randomUUID().toString()).commit();
    Info info = new Info();
    info.id = prefs.getString("adid_key", "");
    info.limitAdTracking = prefs.getBoolean("limit_ad_tracking", false);
    return info;
  }

  public static class Info {
    private String id;
    private boolean limitAdTracking;

    public String getId() {
      return id;
    }

    public boolean isLimitAdTrackingEnabled() {
      return limitAdTracking;
    }
  }
}
