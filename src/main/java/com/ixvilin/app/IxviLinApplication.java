/*
 * Sets up process-wide services when the app starts: native libraries, analytics, push and online
 * config, TaskHub callbacks, the APK cache and installed-package data, plus the watchdog service
 * when storage size is positive. It also offers static helpers used across the app: the singleton
 * instance, formatted string resources, online config lookups, the shared garbage item list and a
 * ten-thread scheduled executor.
 */
package com.ixvilin.app;

import android.app.Application;

import com.ixvilin.data.ApkCache;
import com.ixvilin.data.InstalledPackages;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.log.builder.StartupLogBuilder;
import com.ixvilin.log.setup.AnalyticsInitializer;
import com.ixvilin.task.TaskHub;
import com.ixvilin.utils.Logger;
import com.ixvilin.utils.MemoryInfo;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.wandoujia.base.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class IxviLinApplication extends Application {

  public final static List<GarbageItem> garbageItems = new ArrayList<>();
  public static final ScheduledExecutorService backgroundExecutor =
      Executors.newScheduledThreadPool(10);
  public static String channel = null;
  static IxviLinApplication instance = null;

  public static IxviLinApplication getInstance() {
    return instance;
  }

  /**
   * With no parameters the resource text is returned unchanged, so any '%' in it is never run
   * through String.format.
   */
  public static String getFormattedString(int id, Object... parameters) {
    String format = IxviLinApplication.getInstance().getString(id);
    if (parameters != null && parameters.length != 0) {
      return String.format(format, parameters);
    } else {
      return format;
    }
  }

  /**
   * Any parse failure falls back to the default after logging, including a missing key, since
   * Integer.parseInt(null) throws NumberFormatException.
   */
  public static int getConfigInt(String key, int defaultValue) {
    String value = OnlineConfigAgent.getInstance().getConfigParams(IxviLinApplication
        .getInstance(), key);
    try {
      return Integer.parseInt(value);
    } catch (Throwable e) {
      Logger.warn("online config %s \"%s\" is not integer", key, value);
      return defaultValue;
    }
  }

  public static String getConfigString(String key) {
    return OnlineConfigAgent.getInstance().getConfigParams(IxviLinApplication
        .getInstance(), key);
  }

  private void onPostStartup() {
  }

  private void loadNativeLibraries() {
    System.loadLibrary("ixvilin");
    System.loadLibrary("wdj_udid");
    System.loadLibrary("cipher");
  }

  private void initApkCache() {
    ApkCache.init();
  }

  private void registerCallbacks() {
    TaskHub.instance.addListener(new TaskHubListener(this));
  }

  private void initPush() {
    OnlineConfigAgent.getInstance().setDebugMode(false);
    OnlineConfigAgent.getInstance().updateOnlineConfig(this);

    PushAgent pushAgent = PushAgent.getInstance(this);
    pushAgent.setMessageChannel(MemoryInfo.getChannel());
    pushAgent.enable();

    backgroundExecutor.execute(new AddUdidAliasTask(this, pushAgent));

    FeedbackPush.getInstance(this).init(false);
    FeedbackPush.getInstance(this).enable();
  }

  private void startWatchDog() {
    WatchDogService.start(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The instance is assigned before anything else, because the static helpers and init steps
    // below may call getInstance.
    instance = this;
    ContextHolder.appContext = this;
    loadNativeLibraries();
    AnalyticsInitializer.init();
    initPush();
    registerCallbacks();
    initApkCache();
    // The watchdog starts here only for a positive storage size, while CleanActivity starts it on
    // every creation.
    if (MemoryInfo.getStorageSize() > 0) {
      startWatchDog();
    }
    InstalledPackages.init();
    onPostStartup();
    new StartupLogBuilder().send();
  }
}
