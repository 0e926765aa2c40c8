/*
 * Writes debug, warning and error lines to Android's log under the one tag "IxviLin"; warn runs
 * its arguments through String.format first.
 */
package com.ixvilin.utils;

import android.util.Log;

public final class Logger {

  private static final String TAG = "IxviLin";

  public static void log(String message) {
    Log.d(TAG, message);
  }

  public static void warn(String format, Object... args) {
    Log.w(TAG, String.format(format, args));
  }

  public static void error(String message, Throwable e) {
    Log.e(TAG, message, e);
  }
}
