package com.umeng.onlineconfig;

import android.content.Context;

/**
 * Stand-in for the umeng online config SDK, a service that can't be had here: it fetches nothing,
 * so every parameter is unset (null) and the app takes its defaults.
 */
public class OnlineConfigAgent {

  private static final OnlineConfigAgent instance = new OnlineConfigAgent();

  public static OnlineConfigAgent getInstance() {
    return instance;
  }

  public void setDebugMode(boolean debug) {
  }

  public void updateOnlineConfig(Context context) {
  }

  public String getConfigParams(Context context, String key) {
    return null;
  }
}
