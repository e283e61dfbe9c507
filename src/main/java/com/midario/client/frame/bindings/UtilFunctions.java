/*
 * Exposes twenty device and string helpers to a script environment under the name "util". register
 * builds one UtilFunctions per entry in functionNames, each remembering its position, and passes
 * each to table.a under its name. a(frame, argCount) switches on that position, reads arguments by
 * 1-based position through a_2.a, and hands any result to frame.a. One static Timer and
 * CallbackTimerTask are shared by every instance, so createTimer and destroyTimer act on a single
 * process-wide timer.
 */
package com.midario.client.frame.bindings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.LocationApplication;
import com.midario.client.frame.data.Logger;

import d.a.a.b.a_2;
import d.a.a.c.b_2;
import d.a.a.c.c_2;
import d.a.a.c.f;
import d.a.a.c.g;
import d.a.a.c.h;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public final class UtilFunctions implements d.a.a.c.a_2 {
   /**
    * A name's position is its case number in a, and the index that toString and the argument
    * checks use, so a new entry needs a matching case at the same position.
    */
   private static String[] functionNames = new String[]{"threadExec", "browse", "call", "sms", "getProperty", "exit", "createTimer", "destroyTimer", "replace", "scan", "showMap", "getCurrentLocation", "getStrLen", "setAlarm", "urlEncoder", "urlDecoder", "getIP", "getIMEI", "getMAC", "getCurrentTime"};
   private static UtilFunctions[] instances = null;
   /**
    * Static, so at most one createTimer timer runs at a time across all instances; stopTimer
    * resets both fields to null.
    */
   private static Timer timer = null;
   private static CallbackTimerTask timerTask = null;
   private c_2 pendingCallback = null;
   private int index;

   private UtilFunctions(int index) {
      this.index = index;
   }

   /**
    * Returns 1 in every case; if the Wi-Fi lookup throws, null is handed to frame.a instead of an
    * address.
    */
   private static int readMacAddress(b_2 frame) {
      try {
         WifiManager wifiManager = (WifiManager)ClientEngine.getInstance().getActivity().getSystemService(Context.WIFI_SERVICE);
         String mac = wifiManager.getConnectionInfo().getMacAddress();
         frame.a(mac);
      } catch (Exception e) {
         String missing = null;
         frame.a(missing);
      }

      return 1;
   }

   /**
    * Synchronized with a null check, so concurrent register calls build the array once and later
    * calls reuse the same instances.
    */
   private static synchronized void initInstances() {
      if(instances == null) {
         instances = new UtilFunctions[functionNames.length];

         for(int n = 0; n < functionNames.length; ++n) {
            instances[n] = new UtilFunctions(n);
         }
      }

   }

   // Registers every function under the "util" table of the script environment.
   @SuppressLint({"UseValueOf"})
   public static void register(f state) {
      initInstances();
      g table = new h((byte)0);
      state.a().a("util", table);

      for(int n = 0; n < functionNames.length; ++n) {
         table.a(functionNames[n], instances[n]);
      }

   }

   /**
    * Each step is null-guarded, so it also works when no timer exists. Clearing the task's
    * callback makes any later run of it skip the DataCodec call. Always returns 0, which
    * destroyTimer passes on as its result.
    */
   private static int stopTimer() {
      if(timerTask != null) {
         timerTask.cancel();
         timerTask.callback = null;
      }

      timerTask = null;
      if(timer != null) {
         timer.cancel();
      }

      timer = null;
      return 0;
   }

   /**
    * Returns 1 in every case and hands null to frame.a when the telephony lookup throws.
    */
   private static int readImei(b_2 frame) {
      try {
         TelephonyManager telephonyManager = (TelephonyManager)ClientEngine.getInstance().getActivity().getSystemService(Context.TELEPHONY_SERVICE);
         String deviceId = telephonyManager.getDeviceId();
         frame.a(deviceId);
      } catch (Exception e) {
         String missing = null;
         frame.a(missing);
      }

      return 1;
   }

   /**
    * Counts bytes, not characters, in the encoding given as the second argument; "GBK" in any
    * letter case is swapped for "GB2312" first. Example: "héllo" in "UTF-8" is 6 bytes, because é
    * takes two. An unsupported encoding returns 0 and hands nothing to frame.a; otherwise the
    * length goes to frame.a as a Double and 1 is returned.
    */
   @SuppressLint({"UseValueOf"})
   private static int getStringLength(b_2 frame, int argCount) {
      a_2.a(argCount >= 2, "Not enough parameter for saveData");
      String text = (String)a_2.a(frame, 1, "string", functionNames[12]);
      String encoding = (String)a_2.a(frame, 2, "string", functionNames[12]);
      byte[] bytes = null;

      try {
         if(encoding.equalsIgnoreCase("GBK")) {
            encoding = "GB2312";
         }

         bytes = text.getBytes(encoding);
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         return 0;
      }

      Double length = new Double((double)bytes.length);
      frame.a(length);
      return 1;
   }

   /**
    * Returns 1 even when the Wi-Fi service or its connection info is null, in which case frame.a
    * is not called at all; an exception hands null instead.
    */
   private static int readIpAddress(b_2 frame) {
      try {
         WifiManager wifiManager = (WifiManager)ClientEngine.getInstance().getActivity().getSystemService(Context.WIFI_SERVICE);
         WifiInfo info;
         if(wifiManager == null) {
            info = null;
         } else {
            info = wifiManager.getConnectionInfo();
         }

         if(info != null) {
            int ipAddress = info.getIpAddress();
            StringBuilder address = (new StringBuilder(String.valueOf(ipAddress & 255))).append(".").append(ipAddress >> 8 & 255).append(".").append(ipAddress >> 16 & 255).append(".").append(ipAddress >> 24 & 255);
            frame.a(address.toString());
         }
      } catch (Exception e) {
         String missing = null;
         frame.a(missing);
      }

      return 1;
   }

   /**
    * Decodes the first argument with URLDecoder, so "a+b%21" gives "a b!". The charset defaults to
    * UTF-8, and the second argument replaces it only when exactly two arguments are given. A null
    * or empty string, or an unsupported charset, returns 0 with nothing handed to frame.a; success
    * returns 1.
    */
   private static int decodeUrl(b_2 frame, int argCount) {
      byte result = 0;
      a_2.a(argCount > 0, "Not enough parameters for get Global");
      String text = (String)a_2.a(frame, 1, "string", functionNames[15]);
      if(!TextUtils.isEmpty(text)) {
         String encoding = "UTF-8";
         if(argCount == 2) {
            encoding = (String)a_2.a(frame, 2, "string", functionNames[15]);
         }

         boolean decoded;
         label31: {
            try {
               String value = URLDecoder.decode(text, encoding);
               frame.a(value);
            } catch (UnsupportedEncodingException e) {
               decoded = false;
               break label31;
            }

            decoded = true;
         }

         if(decoded) {
            result = 1;
         }
      }

      return result;
   }

   /**
    * Mirrors decodeUrl with URLEncoder, so "a b!" becomes "a+b%21"; it uses the same charset
    * default and returns 0 on the same empty-input and unsupported-charset cases.
    */
   private static int encodeUrl(b_2 frame, int argCount) {
      byte result = 0;
      a_2.a(argCount > 0, "Not enough parameters for get Global");
      String text = (String)a_2.a(frame, 1, "string", functionNames[14]);
      if(!TextUtils.isEmpty(text)) {
         String encoding = "UTF-8";
         if(argCount == 2) {
            encoding = (String)a_2.a(frame, 2, "string", functionNames[14]);
         }

         boolean encoded;
         label31: {
            try {
               String value = URLEncoder.encode(text, encoding);
               frame.a(value);
            } catch (UnsupportedEncodingException e) {
               encoded = false;
               break label31;
            }

            encoded = true;
         }

         if(encoded) {
            result = 1;
         }
      }

      return result;
   }

   /**
    * result starts at 0 and stays there unless a case sets it: replace and getCurrentTime set 1,
    * getProperty sets 1 only for "COMPILED", and cases 7 and 12 to 18 return their helper's value.
    */
   @Override
   public final int a(b_2 frame, int argCount) {
      int result = 0;
      c_2 callback;
      switch(this.index) {
      case 0:
         a_2.a(argCount > 0, "Not enough parameter for threadExec");
         callback = (c_2)a_2.a(frame, 1, "function", functionNames[0]);
         Object[] args = null;
         // Arguments after the function, at frame positions 2..argCount, become
         // args[0..argCount-2]; for example, argCount 3 gives two entries taken from positions 2
         // and 3. With only the function given, args stays null.
         if(argCount > 1) {
            args = new Object[argCount - 1];

            for(int n = 0; n < argCount - 1; ++n) {
               Object arg = a_2.a(frame, n + 2, null);
               args[n] = arg;
            }
         }

         ClientEngine.getInstance().runInBackground(callback, args);
         break;
      case 1:
         a_2.a(argCount > 0, "Not enough parameter for saveData");
         String url = (String)a_2.a(frame, 1, "string", functionNames[1]);
         if(argCount > 1) {
            Boolean flag = (Boolean)a_2.a(frame, 2, "boolean");
            if(flag != null) {
               flag.booleanValue();
            }
         }

         ClientEngine.getInstance().openUrl(url);
         break;
      case 2:
         a_2.a(argCount > 0, "Not enough parameter for saveData");
         String number = (String)a_2.a(frame, 1, "string", functionNames[2]);
         ClientEngine.getInstance().dialPhone(number);
         break;
      case 3:
         a_2.a(argCount >= 2, "Not enough parameter for saveData");
         String recipient = (String)a_2.a(frame, 1, "string", functionNames[3]);
         String message = (String)a_2.a(frame, 2, "string", functionNames[3]);
         ClientEngine.getInstance().sendSms(recipient, message);
         break;
      case 4:
         a_2.a(argCount > 0, "Not enough parameters for get Global");
         String property = (String)a_2.a(frame, 1, "string", functionNames[4]);
         // compareTo is case-sensitive, so only exactly "COMPILED" hands
         // f.a(ClientEngine.initialized) to frame.a and returns 1; any other name returns 0 and
         // hands nothing.
         boolean compiled = property.compareTo("COMPILED") == 0;
         if(compiled) {
            frame.a(f.a(ClientEngine.initialized));
            result = 1;
         }
         break;
      case 5:
         ClientEngine.getInstance().exitApp();
         break;
      case 6:
         // stopTimer runs before the argument check, so the old timer is cancelled even when fewer
         // than two arguments are given.
         stopTimer();
         a_2.a(argCount >= 2, "Not enough parameter for saveData");
         Double period = (Double)a_2.a(frame, 1, "number", functionNames[6]);
         callback = (c_2)a_2.a(frame, 2, "function", functionNames[6]);
         timerTask = new CallbackTimerTask(this, callback, (byte)0);
         timer = new Timer();
         Timer scheduler = timer;
         long delay = 0L;
         // The period is truncated to whole milliseconds, so 1500.9 gives 1500; Timer.schedule
         // rejects a period of 0 or less with IllegalArgumentException. The first run starts at
         // once (delay 0), and later runs use fixed-delay timing.
         long interval = period.longValue();
         scheduler.schedule(timerTask, delay, interval);
         break;
      case 7:
         result = stopTimer();
         break;
      case 8:
         // result doubles as the flag for the check below and is set to 1 again once the
         // replacement is handed over.
         if(argCount >= 3) {
            result = 1;
         }

         a_2.a(result != 0, "Not enough parameters for get Global");
         String source = (String)a_2.a(frame, 1, "string", functionNames[8]);
         String target = (String)a_2.a(frame, 2, "string", functionNames[8]);
         String replacement = (String)a_2.a(frame, 3, "string", functionNames[8]);
         // String.replace swaps every literal occurrence rather than a pattern: "a.b.c" with "."
         // and "-" gives "a-b-c".
         String replaced = source.replace(target, replacement);
         frame.a(replaced);
         result = 1;
         break;
      case 9:
         ClientEngine.getInstance();
         ClientEngine.scan();
         break;
      case 10:
         a_2.a(argCount > 0, "Not enough parameter for saveData");
         String mapFirst = (String)a_2.a(frame, 1, "string", functionNames[10]);
         String mapSecond = (String)a_2.a(frame, 2, "string", functionNames[10]);
         ClientEngine.getInstance().openMap(mapFirst, mapSecond);
         break;
      case 11:
         a_2.a(argCount > 0, "Not enough parameter for saveData");
         this.pendingCallback = (c_2)a_2.a(frame, 1, "function", functionNames[11]);
         // The cast requires the app's Application object to be a LocationApplication; any other
         // class raises ClassCastException.
         LocationApplication application = (LocationApplication)ClientEngine.getInstance().getActivity().getApplication();
         // -1 is LocationApplication's initial latitude and is taken here as no fix yet. In that
         // case the callback gets one number: -1 when both the GPS and network providers are off,
         // and 0 when at least one is on.
         if(application.latitude == -1.0D) {
            LocationManager locationManager = (LocationManager)ClientEngine.getInstance().getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            double status;
            if(!gpsEnabled && !networkEnabled) {
               status = -1.0D;
            } else {
               status = 0.0D;
            }

            Object[] statusArgs = new Object[]{Double.valueOf(status)};
            ClientEngine.getInstance().runInActivity(this.pendingCallback, statusArgs);
         } else {
            Logger.logError("Test", "定位成功----------latitude=" + application.latitude + ";longitude=" + application.longitude);
            Double success = Double.valueOf(1.0D);
            Double longitude = Double.valueOf(application.longitude);
            Double latitude = Double.valueOf(application.latitude);
            // With a fix, the callback receives 1, longitude, latitude and application.callbacks
            // in that order, with longitude before latitude.
            Object[] locationArgs = new Object[]{success, longitude, latitude, application.callbacks};
            ClientEngine.getInstance().runInActivity(this.pendingCallback, locationArgs);
         }

         // Cleared after either branch, so the field holds nothing between calls.
         this.pendingCallback = null;
         break;
      case 12:
         result = getStringLength(frame, argCount);
         break;
      case 13:
         ClientEngine.getInstance().getActivity().startAlarm();
         break;
      case 14:
         result = encodeUrl(frame, argCount);
         break;
      case 15:
         result = decodeUrl(frame, argCount);
         break;
      case 16:
         result = readIpAddress(frame);
         break;
      case 17:
         result = readImei(frame);
         break;
      case 18:
         result = readMacAddress(frame);
         break;
      case 19:
         String pattern = "yyyyMMddHHmmss";
         // With no argument, the pattern gives 14 digits running from year to second.
         // SimpleDateFormat uses the default time zone and locale, and throws
         // IllegalArgumentException for an invalid pattern.
         if(argCount > 0) {
            pattern = (String)a_2.a(frame, 1, "string", functionNames[19]);
         }

         SimpleDateFormat format = new SimpleDateFormat(pattern);
         Date now = new Date();
         String formatted = format.format(now);
         frame.a(formatted);
         result = 1;
         break;
      default:
         break;
      }

      return result;
   }

   /**
    * For example, the instance at index 16 prints "util.getIP".
    */
   @Override
   public final String toString() {
      return "util." + functionNames[this.index];
   }
}
