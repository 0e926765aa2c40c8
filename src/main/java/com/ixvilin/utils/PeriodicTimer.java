/*
 * Samples memory, battery and screen state on a main-looper handler. start cancels any pending run
 * and samples at once, and each run samples and then posts itself again after periodMs. The
 * getters return the fields from the last run, so they are only as fresh as that run. stop removes
 * the pending post.
 */
package com.ixvilin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

/**
 * Takes the device's readings (memory, battery, temperature, charging, in use) at start and then
 * once every period, on the main thread, until stopped.
 */
public class PeriodicTimer implements Runnable {

  private final Context context;
  private final long periodMs;
  private final Handler handler = new Handler(Looper.getMainLooper());

  private float memoryFreeRatio;
  private int batteryLevel;
  private float batteryFraction;
  private float temperature;
  private boolean charging;
  private boolean inUse;

  public PeriodicTimer(Context context, long periodMs) {
    this.context = context;
    this.periodMs = periodMs;
  }

  public void start() {
    // Removing first keeps a second start from running two loops at once.
    handler.removeCallbacks(this);
    run();
  }

  public void stop() {
    handler.removeCallbacks(this);
  }

  @Override
  public void run() {
    refresh();
    // Posting again after the refresh keeps the loop going until stop removes it.
    handler.postDelayed(this, periodMs);
  }

  private void refresh() {
    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
    ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
    // A total of 0 reads as fully free instead of dividing by zero.
    memoryFreeRatio = memory.totalMem == 0 ? 1 : (float) memory.availMem / memory.totalMem;
    // The battery broadcast is sticky: registering with no receiver returns the last one.
    Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    // Without a sticky battery broadcast, the battery readings keep their previous values, which
    // are zero before the first.
    if (battery != null) {
      batteryLevel = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
      int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
      // Level 45 on a scale of 100 gives 0.45; a missing scale counts as 100.
      batteryFraction = (float) batteryLevel / scale;
      // The extra is in tenths of a degree Celsius.
      temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
      int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
      // Charging also counts a full battery and any plugged-in power source, whatever the status
      // says.
      charging = status == BatteryManager.BATTERY_STATUS_CHARGING
          || status == BatteryManager.BATTERY_STATUS_FULL
          || battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
    inUse = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
  }

  /** Free memory as a share of the total, 0 to 1. */
  public float memoryFreeRatio() {
    return memoryFreeRatio;
  }

  /** The battery's raw level, on its own scale (usually 0 to 100). */
  public int batteryLevel() {
    return batteryLevel;
  }

  /** The level as a share of the scale, 0 to 1. */
  public float batteryFraction() {
    return batteryFraction;
  }

  /** The battery temperature in degrees Celsius. */
  public float temperature() {
    return temperature;
  }

  public boolean isCharging() {
    return charging;
  }

  /** Whether the screen is on and the device interactive. */
  public boolean isInUse() {
    return inUse;
  }
}
