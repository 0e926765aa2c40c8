package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the umeng analytics SDK, a service that can't be had here: it takes the calls and
 * sends nothing.
 */
public class MobclickAgent {

  public static void setChannel(String channel) {
  }

  /**
   * Installs no crash handler, unlike umeng's SDK, which catches and reports crashes.
   */
  public static void setCatchUncaughtExceptions(boolean enabled) {
  }

  public static void openActivityDurationTrack(boolean enabled) {
  }

  public static void onResume(Context context) {
  }

  public static void onPause(Context context) {
  }

  public static void onPageStart(String page) {
  }

  public static void onPageEnd(String page) {
  }

  public static void onEvent(Context context, String event, Map<String, String> fields) {
  }
}
