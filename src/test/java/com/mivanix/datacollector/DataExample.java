/*
 * Prints each value Data reports inside a Robolectric app, with the setup taken from system
 * properties. Comma-separated "accounts" become Google accounts, "displayName" stores a signed-in
 * account, and "timezone" sets the default zone, falling back to UTC.
 */
package com.mivanix.datacollector;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** Plays the host app: see README.md. */
@RunWith(RobolectricTestRunner.class)
public class DataExample {
  /**
   * Stores default account key "1" and its JSON record; JSONObject.quote keeps quotes in the name
   * valid, and commit writes synchronously so an immediate read sees it.
   */
  static void signIn(Context context, String displayName) {
    context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE).edit()
        .putString("defaultGoogleSignInAccount", "1")
        .putString("googleSignInAccount:1", "{\"displayName\":" + JSONObject.quote(displayName)
            + ",\"expirationTime\":\"0\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"1\"}")
        .commit();
  }

  @Test
  public void run() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // An unset property splits into one empty name, which isEmpty skips, as it does empty entries
    // from "a,,b".
    for (String name : System.getProperty("accounts", "").split(","))
      if (!name.isEmpty())
        shadowOf(AccountManager.get(context)).addAccount(new Account(name, "com.google"));
    if (System.getProperty("displayName") != null)
      signIn(context, System.getProperty("displayName"));
    TimeZone.setDefault(TimeZone.getTimeZone(System.getProperty("timezone", "UTC")));
    System.out.println("UserNameTest: " + Data.UserNameTest(context)
        + "\nUserName: " + Data.UserName(context)
        + "\nUserID: " + Data.UserID(context)
        + "\nDeviceManufacturer: " + Data.DeviceManufacturer()
        + "\nDeviceBrand: " + Data.DeviceBrand()
        + "\nDeviceName: " + Data.DeviceName()
        + "\nDeviceModel: " + Data.DeviceModel()
        + "\nDeviceHardware: " + Data.DeviceHardware()
        + "\nDeviceID: " + Data.DeviceID()
        + "\nDeviceSystemVersion: " + Data.DeviceSystemVersion()
        + "\nDeviceTime: " + Data.DeviceTime()
        + "\nDeviceTimeZone: " + Data.DeviceTimeZone());
    // Advertising values are read off the main looper, where the client throws; join keeps run
    // alive until they print.
    Thread worker = new Thread(() -> System.out.println("AdvertisingID: " + Data.AdvertisingID(context)
        + "\nisLimitedAdTrackingEnabled: " + Data.isLimitedAdTrackingEnabled(context)));
    worker.start();
    worker.join();
  }
}
