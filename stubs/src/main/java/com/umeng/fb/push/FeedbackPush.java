package com.umeng.fb.push;

import android.content.Context;

/**
 * Stand-in for the umeng feedback push SDK, a service that can't be had here: it receives
 * nothing.
 */
public class FeedbackPush {

  private static FeedbackPush instance;

  public static synchronized FeedbackPush getInstance(Context context) {
    if (instance == null) {
      instance = new FeedbackPush();
    }
    return instance;
  }

  public void init(boolean debug) {
  }

  public void enable() {
  }
}
