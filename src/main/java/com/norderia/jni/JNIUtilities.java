/*
 * Static bridge that native code calls for device facts, app metadata, store links, payment, login
 * and social actions. Every method that touches the Android system reads the activity stored by
 * setActivity, so that call must come first. The remaining methods forward to the IVGUC and
 * PlatformsHelper singletons, passing the activity where they need it. Results go back as plain
 * strings, ints or booleans, and most lookups also print their value to standard output.
 */
package com.norderia.jni;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.norderia.sns.platforms.helper.PlatformsHelper;
import com.norderia.uc.IVGUC;

import java.util.Locale;

public class JNIUtilities {

   /**
    * Shared by all methods below and null until setActivity runs, so any method that uses it
    * before then throws NullPointerException.
    */
   private static Activity activity;

   /**
    * Private so the class is used only through its static methods.
    */
   private JNIUtilities() {
   }

   public static void setActivity(Activity activity) {
      JNIUtilities.activity = activity;
   }

   public static Activity getActivity() {
      return activity;
   }

   public static void viewMarket(String uri) {
      // Hands the URI to whatever app handles it; for example, a market: link opens the store.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
      activity.startActivity(intent);
   }

   public static void goToPay(String product, int uid) {
      // The int uid is sent as its decimal text, so 42 becomes "42".
      IVGUC.sharedIVGUC().pay(product, "" + uid);
   }

   public static boolean isPackageInstalled(String packageName) {
      try {
         // Flags 0 asks for no extra detail, because only whether the lookup throws matters.
         activity.getPackageManager().getPackageInfo(packageName, 0);
         return true;
      } catch (PackageManager.NameNotFoundException e) {
         return false;
      }
   }

   public static void reroot() {
      System.out.println("reroot");
      // Finishes the current screen first, then launches a fixed main component by its explicit
      // package and class name.
      activity.finish();
      Intent i = new Intent(Intent.ACTION_MAIN);
      ComponentName cn = new ComponentName("com.ivggame.ministar", "com.ivggame.ministar.MiniStarActivity");
      i.setComponent(cn);
      activity.startActivity(i);
   }

   public static String getPhoneIMEI() {
      TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
      String IMEI = telephonyManager.getDeviceId();
      System.out.println("---------------FROM JAVA-------------------" + IMEI);
      return IMEI;

   }

   public static String getFileSysLanguage() {
      // 取得当前系统语言
      Locale locale = Locale.getDefault();

      System.out.println(locale.getLanguage());
      // Returns only the lowercased language code, such as "zh", with no country part.
      return locale.getLanguage().toLowerCase();
   }

   public static String getSDPath() {

      // Returns the external storage root only when it is mounted read-write; otherwise it returns
      // an empty string.
      boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
      if (sdCardExist) {

         return Environment.getExternalStorageDirectory().toString();
      }
      return "";

   }

   public static String getVersion() {
      // Falls back to "1.0" when the package lookup fails.
      String versionName = "1.0";
      try {
         PackageInfo pkg = activity.getPackageManager().getPackageInfo(activity.getApplication().getPackageName(),
               0);
         versionName = pkg.versionName;
         System.out.println("versionName:" + versionName);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      return versionName;
   }

   public static int getAndroidApiLevel() {
      return Build.VERSION.SDK_INT;
   }

   public static String getGLVersion() {
      final ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
      final ConfigurationInfo info = am.getDeviceConfigurationInfo();
      System.out.println("getGLVersion = " + info.reqGlEsVersion);
      // reqGlEsVersion packs the major version into the upper 16 bits and the minor into the
      // lower, so ES 2.0 arrives as "131072", not "2.0".
      return "" + info.reqGlEsVersion;

   }

   public static String getChannel() {
      // Reads the CHANNEL manifest meta-data entry; the result is null when the entry is missing
      // or unreadable.
      String channel = (String) readKey("CHANNEL");
      System.out.println("channel:" + channel);
      return channel;
   }

   /**
    * Looks a key up in the application's manifest meta-data bundle.
    */
   private static Object readKey(String keyName) {
      Object o = null;
      try {
         ApplicationInfo appi = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
               PackageManager.GET_META_DATA);
         Bundle bundle = appi.metaData;
         o = bundle.get(keyName);
         // When the key is absent, o is null, so this line throws and the catch returns null
         // instead.
         System.out.println("value = " + o.toString());
      } catch (Exception e) {
         e.printStackTrace();
         o = null;
      }
      return o;
   }

   public static String getCurLanguage() {
      Locale locale = activity.getApplicationContext().getResources().getConfiguration().locale;
      // Returns the full locale text from the app's configuration, such as "en_US", unlike
      // getFileSysLanguage, which returns only the language.
      String curLanguage = locale.toString();
      System.out.println("getCurLanguage: " + curLanguage);
      return curLanguage;
   }

   public static void ivgLogin(int platform) {
	   System.out.println("ivgLogin");
      // IVGUC.UC goes to that user center's login; every other platform id goes to PlatformsHelper
      // along with the current activity.
      if (platform == IVGUC.UC)
      {
         IVGUC.sharedIVGUC().login();
      } else {
         PlatformsHelper.sharedPlatformsHelper().loginPlatforms(platform ,activity);
      }
   }

   /**
    * These methods forward platform ids and paths unchanged to PlatformsHelper and return nothing
    * themselves.
    */
   public static void getMyInfo(int platform) {
      PlatformsHelper.sharedPlatformsHelper().getMyInfo(platform);
   }

   public static void ivgGetAllFriends(int platform) {
      PlatformsHelper.sharedPlatformsHelper().getFans(platform);
   }

   public static void getFriendsFace(int platform, String path) {
      PlatformsHelper.sharedPlatformsHelper().getFriendsFace(platform, path);
   }

   public static void getMyFace(int platform, String path) {
      PlatformsHelper.sharedPlatformsHelper().getMeFace(platform, path);
   }

   public static void publish(int platform, String jsonToIds, String title, String content, String touchLink, String photoPath) {
      PlatformsHelper.sharedPlatformsHelper().publish(activity, platform, jsonToIds, title, content, touchLink, photoPath);
   }

   public static void savePicture(String url, String path) {
      PlatformsHelper.sharedPlatformsHelper().savePicture(activity, url, path);
   }
   
   public static void enterUserCenter()
   {
	   IVGUC.sharedIVGUC().ivgEnterUserCenter();
   }
}
