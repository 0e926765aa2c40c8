/*
 * Holds the reminder limits. load reads each one from the online config with a default, and
 * refresh only asks for new config values, which a later load picks up.
 */
package com.ixvilin.app.reminder;

import com.ixvilin.app.IxviLinApplication;
import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * The limits that ReminderScheduler's checks compare against. Each can be set by the online config
 * under the key that load names; an unset or non-integer value keeps the default.
 */
class ReminderThresholds {
    /** Free storage, in percent of the total. */
    int minFreePercent;
    /** Free storage, in bytes. */
    long minFreeBytes;
    /** Compared with the free memory percentage. */
    int lowMemoryPercent;
    /** The battery's raw level. */
    int lowBatteryLevel;
    /** The battery percentage that the battery and temperature reminders need at least. */
    int minBatteryPercent;
    /** Degrees Celsius. */
    int highTemperature;

    /**
     * The fields keep their zero values until load runs, so load must come before any comparison.
     */
    void load() {
        // Each key falls back to its default when unset. minFreeBytes below multiplies by a long
        // factor, so the default 500 becomes 500 * 1024 * 1024 = 524,288,000 bytes without int
        // overflow.
        minFreePercent = IxviLinApplication.getConfigInt("minFreePercent", 10);
        // The config value is in megabytes.
        minFreeBytes = IxviLinApplication.getConfigInt("minFreeMegabytes", 500) * 1024L * 1024;
        lowMemoryPercent = IxviLinApplication.getConfigInt("lowMemoryPercent", 20);
        lowBatteryLevel = IxviLinApplication.getConfigInt("lowBatteryLevel", 20);
        minBatteryPercent = IxviLinApplication.getConfigInt("minBatteryPercent", 5);
        highTemperature = IxviLinApplication.getConfigInt("highTemperature", 45);
    }

    /**
     * Asks the online config for fresh values, which the next load reads.
     */
    void refresh() {
        // This leaves the fields unchanged; load must run again afterwards for new values to take
        // effect.
        OnlineConfigAgent.getInstance().updateOnlineConfig(IxviLinApplication.getInstance());
    }
}
