/*
 * Wraps the private "ixvilin" SharedPreferences file in static getters and setters, fetching the
 * file from the application on every call.
 */
package com.ixvilin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvilin.app.IxviLinApplication;

/**
 * The app's settings and records, in one SharedPreferences file.
 */
public final class Preferences {

  private static SharedPreferences prefs() {
    return IxviLinApplication.getInstance().getSharedPreferences("ixvilin", Context.MODE_PRIVATE);
  }

  public static boolean getBoolean(String key, boolean defaultValue) {
    return prefs().getBoolean(key, defaultValue);
  }

  public static long getLong(String key) {
    return getLong(key, 0);
  }

  public static long getLong(String key, long defaultValue) {
    return prefs().getLong(key, defaultValue);
  }

  public static String getString(String key) {
    // Returns null when the key was never written.
    return prefs().getString(key, null);
  }

  public static void putBoolean(String key, boolean value) {
    // apply changes the in-memory values at once and writes to disk in the background, so a read
    // right after this sees the new value.
    prefs().edit().putBoolean(key, value).apply();
  }

  public static void putLong(String key, long value) {
    prefs().edit().putLong(key, value).apply();
  }

  public static void putString(String key, String value) {
    prefs().edit().putString(key, value).apply();
  }
}
