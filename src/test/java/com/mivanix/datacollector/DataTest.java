/*
 * Robolectric tests pin what Data returns for accounts, sign-in, Build fields, time and
 * advertising values, each set up through shadows or preferences before the call. A final check
 * parses the app manifest for its permission name.
 */
package com.mivanix.datacollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.bravinia.factory.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowBuild;
import org.w3c.dom.Element;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class DataTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void userNameTestIsTheFirstGoogleAccountBeforeTheAt() {
    // No accounts gives "". Carol's com.corp account is skipped, alice (the first com.google
    // account added) beats bob, and only the text before "@" is returned.
    assertEquals("", Data.UserNameTest(context));
    ShadowAccountManager accounts = shadowOf(AccountManager.get(context));
    accounts.addAccount(new Account("carol@corp.com", "com.corp"));
    accounts.addAccount(new Account("alice@gmail.com", "com.google"));
    accounts.addAccount(new Account("bob@gmail.com", "com.google"));
    assertEquals("alice", Data.UserNameTest(context));
  }

  @Test
  public void userNameIsTheSignedInDisplayName() {
    DataExample.signIn(context, "Alice Smith");
    assertEquals("Alice Smith", Data.UserName(context));
  }

  @Test
  public void deviceFactsAndUserIdComeFromBuild() {
    ShadowBuild.setManufacturer("Google");
    ShadowBuild.setBrand("google");
    ShadowBuild.setDevice("shiba");
    ShadowBuild.setModel("Pixel 8");
    ShadowBuild.setHardware("zuma");
    ShadowBuild.setId("AP2A");
    ShadowBuild.setVersionRelease("15");
    assertEquals("Google google shiba Pixel 8 zuma AP2A 15", String.join(" ", Data.DeviceManufacturer(),
        Data.DeviceBrand(), Data.DeviceName(), Data.DeviceModel(), Data.DeviceHardware(),
        Data.DeviceID(), Data.DeviceSystemVersion()));
    // md5 must give lowercase hex of the standard digest, this being the empty-input value. UserID
    // is checked only after the Build fields above are set.
    assertEquals("d41d8cd98f00b204e9800998ecf8427e", Data.md5(""));
    assertEquals("6a8739f58dd863f48e81c592ec8ca3d1", Data.UserID(context));
  }

  @Test
  public void timeFollowsTheDefaultZone() throws Exception {
    // Half-hour offsets of both signs are shown in full. DeviceTime, parsed in the default zone,
    // must lie within 5 seconds of now.
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    assertEquals("GMT+05:30", Data.DeviceTimeZone());
    long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Data.DeviceTime()).getTime();
    assertTrue(Math.abs(shown - System.currentTimeMillis()) < 5000);
    TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Marquesas"));
    assertEquals("GMT-09:30", Data.DeviceTimeZone());
  }

  @Test
  public void adFactsAreReadOffTheMainThreadOnly() throws Exception {
    // On the main thread, where the client throws, Data gives "" and true. A worker gets a
    // 36-character UUID and the stored flag, false unless set.
    assertEquals("", Data.AdvertisingID(context));
    assertTrue(Data.isLimitedAdTrackingEnabled(context));
    String[] got = new String[1];
    Thread worker = new Thread(() ->
        got[0] = Data.AdvertisingID(context) + Data.isLimitedAdTrackingEnabled(context));
    worker.start();
    worker.join();
    assertTrue(got[0].matches("[-0-9a-f]{36}false"));
  }

  @Test
  public void androidManifestDeclaresThePermissionThatManifestNames() throws Exception {
    // The path is relative to the working directory, so the test must run from the module root.
    // The default factory is not namespace-aware, so "android:name" matches as written.
    Element permission = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("permission").item(0);
    assertEquals(Manifest.permission.RECEIVE_ADM_MESSAGE, permission.getAttribute("android:name"));
  }
}
