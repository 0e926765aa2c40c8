package com.wandoujia.udid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the wandoujia udid library, which can't be had here: the device id is a random
 * UUID made on first use and kept in the app's preferences, so it stays the same on this device.
 */
public class UDIDUtil {

  public static String getUdid(Context context) {
    SharedPreferences prefs = context.getSharedPreferences("udid", Context.MODE_PRIVATE);
    String udid = prefs.getString("udid", null);
    if (udid == null) {
      udid = UUID.randomUUID().toString().replace("-", "");
      prefs.edit().putString("udid", udid).apply();
    }
    return udid;
  }
}
