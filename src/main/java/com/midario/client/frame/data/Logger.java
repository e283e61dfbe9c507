/*
 * Wraps android.util.Log so that nothing is written unless a flag is set: debug, info and error
 * need the public enabled flag, and verbose needs the private verbose flag, which no code here
 * sets. Each method returns Log's result when it writes and 0 otherwise.
 */
package com.midario.client.frame.data;

import android.util.Log;

public final class Logger {
   public static boolean enabled = false;
   private static boolean verbose = false;

   public static int logVerbose(String tag, String message) {
      int result;
      if(verbose) {
         result = Log.v(tag, message);
      } else {
         result = 0;
      }

      return result;
   }

   public static int logDebug(String tag, String message) {
      int result;
      if(enabled) {
         result = Log.d(tag, message);
      } else {
         result = 0;
      }

      return result;
   }

   public static int logInfo(String tag, String message) {
      int result;
      if(enabled) {
         result = Log.i(tag, message);
      } else {
         result = 0;
      }

      return result;
   }

   public static int logError(String tag, String message) {
      int result;
      if(enabled) {
         result = Log.e(tag, message);
      } else {
         result = 0;
      }

      return result;
   }
}
