/*
 * Static helpers that read device build fields, Google account names, local time, the time-zone
 * offset and the advertising ID, returning each as a string or flag. No state is shared and no
 * call order is needed; only UserID combines other helpers, hashing model, build ID and
 * manufacturer through md5. Lookups that can throw are caught and fall back to an empty string, or
 * to true for the ad-tracking flag.
 */
package com.mivanix.datacollector;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class Data {
  // Returns the part before '@' of the first Google account name, or "" if there is none.
  public static String UserNameTest(Context context){

    Account[] accountsByType = AccountManager.get(context).getAccountsByType("com.google");
    final List<String> possibleEmails = new LinkedList<String>();

    for (Account account : accountsByType) {
      Log.d("DAT", "DATCollector UserNameTest ADD");
      possibleEmails.add(account.name);
    }
    if (!possibleEmails.isEmpty()){
      if(possibleEmails.get(0)!=null){
        String[] names = possibleEmails.get(0).split("@");
        // A name without '@' splits into a single piece, so it also yields "" rather than the
        // whole name.
        if(names.length>1){
          return names[0];
        }
      }
    }
    Log.d("DAT", "DATCollector UserNameTest 5");
    return "";
  }
  public static String UserName(Context context){
    try {
      Log.d("DAT", "DATCollector try get username 0");
      // Null when nobody has signed in, which leads to ""; a null display name is returned as
      // null.
      final GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(context);
      Log.d("DAT", "DATCollector try get username acct " + acct);
      if (acct != null) {
        return  acct.getDisplayName();
      }
    } catch (Exception e) {
        Log.d("DAT", "DATCollector " + e.toString());
    }
    return "";
  }
  public static String UserID(Context context){
    try {
      // Only build constants are hashed, so devices with the same model, build and maker get the
      // same ID.
      String data = Data.DeviceModel()+Data.DeviceID()+Data.DeviceManufacturer();
      return md5(data);
    } catch (Exception e) {
      Log.d("DAT", "DATCollector " + e.toString());
      return "";
    }
  }
  public static String DeviceManufacturer(){
    return Build.MANUFACTURER;
  }
  public static String DeviceBrand(){
    return Build.BRAND;
  }
  public static String DeviceName(){
    return Build.DEVICE;
  }
  public static String DeviceModel(){
    return Build.MODEL;
  }
  public static String DeviceHardware(){
    return Build.HARDWARE;
  }
  public static String DeviceID(){
    return Build.ID;
  }
  @SuppressLint("SimpleDateFormat")
  public static String DeviceTime(){
    // A new formatter on each call avoids sharing SimpleDateFormat across threads; the default
    // time zone applies.
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = Calendar.getInstance().getTime();
    return df.format(date);
  }
  // Current offset of the default time zone, e.g. "GMT+02:00".
  public static String DeviceTimeZone(){
    TimeZone tz = TimeZone.getDefault();
    int offset=tz.getOffset(GregorianCalendar.getInstance(tz).getTimeInMillis());
    // For an offset of -19800000 ms, offset/3600000 is -5 and (offset/60000)%60 is -30, so abs
    // gives "05:30" and the sign test yields "GMT-05:30".
    String timeStr =  String.format("%02d:%02d", Math.abs(offset/(1000*60*60)), Math.abs((offset / (1000 * 60)) % 60) );
    return "GMT" + (offset>=0 ? "+" : "-") + timeStr;
  }
  public static String DeviceSystemVersion(){
    return Build.VERSION.RELEASE;
  }
  public static String AdvertisingID(Context context){
    AdvertisingIdClient.Info adInfo = null;
    try {
      // Any failure, such as calling this on the main thread, is swallowed and leaves adInfo null.
      adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
    } catch (Exception e) {
    }
    if (adInfo!=null)
      return adInfo.getId();
    return "";
  }
  public static boolean isLimitedAdTrackingEnabled(Context context){
    AdvertisingIdClient.Info adInfo = null;
    try {
      adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
    } catch (Exception e) {
    }
    if (adInfo!=null)
      return adInfo.isLimitAdTrackingEnabled();
    // When the info cannot be read, tracking is reported as limited.
    return true;
  }
  public static String md5(String s) {
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      // Uses the platform default charset, so non-ASCII input may hash differently elsewhere.
      digest.update(s.getBytes());
      byte messageDigest[] = digest.digest();

      StringBuffer hexString = new StringBuffer();
      for (int i = 0; i < messageDigest.length; i++)
        hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
      return hexString.toString();

    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return "";
  }
}
