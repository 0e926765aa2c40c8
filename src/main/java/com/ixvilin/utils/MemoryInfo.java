/*
 * Reads storage sizes through StatFs and memory through ActivityManager, plus the app's channel
 * and app labels. stats returns {total, available} bytes for a path, and the storage methods pick
 * from that pair.
 */
package com.ixvilin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import com.ixvilin.app.IxviLinApplication;

/**
 * Readings of the device's storage and memory.
 */
public final class MemoryInfo {

  /**
   * Below this much free space the app itself cannot work well.
   */
  static final long MIN_FREE_STORAGE = 50L * 1024 * 1024;

  private static long[] stats(String path) {
    StatFs statFs = new StatFs(path);
    return new long[]{statFs.getTotalBytes(), statFs.getAvailableBytes()};
  }

  /**
   * Total and free bytes of the shared storage, where the junk lies.
   */
  public static long[] getStorageStats() {
    return stats(Environment.getExternalStorageDirectory().getPath());
  }

  /**
   * The free bytes of the app's own data partition when they are under 50 MB (storage short),
   * otherwise 0.
   */
  public static long getStorageSize() {
    long free = stats(Environment.getDataDirectory().getPath())[1];
    // With 30 MB free this returns 31,457,280; with 2 GB free it returns 0, so 0 means no
    // shortage.
    return free < MIN_FREE_STORAGE ? free : 0;
  }

  public static long getTotalMemory() {
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    ((ActivityManager) IxviLinApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
        .getMemoryInfo(info);
    return info.totalMem;
  }

  /**
   * The channel the app was published through; this build names none, so "default".
   */
  public static String getChannel() {
    if (IxviLinApplication.channel == null) {
      // The first call stores "default" in IxviLinApplication.channel, so later direct reads of
      // that field see it too.
      IxviLinApplication.channel = "default";
    }
    return IxviLinApplication.channel;
  }

  public static CharSequence getAppLabel(PackageInfo info, PackageManager packageManager) {
    // With no application info, the package name is returned as the label.
    return info.applicationInfo == null ? info.packageName : info.applicationInfo.loadLabel(packageManager);
  }
}
