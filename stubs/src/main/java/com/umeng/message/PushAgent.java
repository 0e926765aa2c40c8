package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the umeng push SDK, a service that can't be had here: it keeps the settings and
 * aliases it is given and receives nothing.
 */
public class PushAgent {

  private static PushAgent instance;
  public String channel;
  public boolean enabled;
  public final Map<String, String> aliases = new HashMap<>();

  public static synchronized PushAgent getInstance(Context context) {
    if (instance == null) {
      instance = new PushAgent();
    }
    return instance;
  }

  public void setMessageChannel(String channel) {
    this.channel = channel;
  }

  public void enable() {
    enabled = true;
  }

  public void onAppStart() {
  }

  public boolean addAlias(String alias, String type) {
    aliases.put(type, alias);
    return true;
  }
}
