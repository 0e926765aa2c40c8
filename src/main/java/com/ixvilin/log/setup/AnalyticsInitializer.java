/*
 * Configures the analytics agent: its channel comes from MemoryInfo.getChannel, and it stops
 * catching uncaught exceptions.
 */
package com.ixvilin.log.setup;

import com.ixvilin.utils.MemoryInfo;
import com.umeng.analytics.MobclickAgent;

public final class AnalyticsInitializer {

  public static void init() {
    MobclickAgent.setChannel(MemoryInfo.getChannel());
    MobclickAgent.setCatchUncaughtExceptions(false);
  }
}
