/*
 * Runs reminder checks for WatchDogService and stops at the first check that posts. runChecks
 * counts background apps and stores the service in the static field that ReminderNotification.show
 * requires, then loads and refreshes the thresholds. It tries the bedtime sleep reminder first,
 * then storage, memory, battery and temperature. Only if none of these posts does it fall back to
 * the 30-day inactivity reminder or a timed junk scan. The service field is cleared in finally, so
 * any show called after runChecks returns posts nothing.
 */
package com.ixvilin.app.reminder;

import android.support.v4.app.NotificationManagerCompat;
import android.text.format.DateUtils;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.WatchDogService;
import com.ixvilin.task.TaskHub;
import com.ixvilin.utils.MemoryInfo;
import com.ixvilin.utils.Preferences;
import com.ixvilin.utils.SizeFormatter;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.accessibility.hibernation.HibernationManager;

import java.util.Calendar;

public class ReminderScheduler {
    private static final String lastRunKey = ReminderScheduler.class.getName() + ".L";
    private static final String lastSleepReminderKey = ReminderScheduler.class.getName() + ".BS";
    /**
     * Counts sleep reminders posted; checkSleepReminder stops offering them once the count reaches
     * 3.
     */
    public static final String sleepReminderMissKey = ReminderScheduler.class.getName() + ".BS.MISS";
    private static final ReminderThresholds thresholds = new ReminderThresholds();
    static WatchDogService watchDogService;
    /**
     * Number of background apps, captured at the start of each runChecks. The memory, battery,
     * temperature and sleep reminders need it above zero, and several of them print it in their
     * text.
     */
    private static int appCount = 0;

    /**
     * Written here and read by checkCallbackReminder for the 30-day inactivity test.
     */
    public static void recordLastRun() {
        Preferences.putLong(lastRunKey, System.currentTimeMillis());
    }

    public static void runChecks(WatchDogService watchDogService) {
        appCount = HibernationManager.getInstance().getBackgroundApps().size();
        ReminderScheduler.watchDogService = watchDogService;
        try {
            thresholds.load();
            thresholds.refresh();
            if (!checkSleepReminder()) {
                if (!hasAnyReminder()) {
                    checkCallbackReminder();
                }
            }
        } finally {
            ReminderScheduler.watchDogService = null;
        }
    }

    public static void cancelReminder() {
        NotificationManagerCompat.from(IxviLinApplication.getInstance()).cancel(10000);
    }

    /**
     * The percent test runs before the byte test, and a zero total skips both, returning false.
     * For example, 3 GB free of 64 GB gives 4 percent, which would use the percent message if
     * minFreePercent were 5.
     */
    private static boolean checkStorage() {
        long[] storage = MemoryInfo.getStorageStats();
        long max = storage[0];
        long free = storage[1];
        ReminderNotification notification = null;
        if (max != 0) {
            // The integer division truncates, so 4.9 percent counts as 4.
            int percent = (int) (free * 100 / max);
            if (percent < thresholds.minFreePercent) {
                notification = new ReminderNotification().setContent(String.format("可用存储空间不足%d%%，点击清理", free * 100 / max));
            } else if (free < thresholds.minFreeBytes) {
                notification =
                        new ReminderNotification().setContent(String.format("可用存储空间不足%s，点击清理", SizeFormatter.formatSize(thresholds.minFreeBytes)));
            }
        }
        if (notification != null) {
            notification.setTitle("空间严重不足，建议立即清理").setTag("空间严重不足，建议立即清理").setIcon(R.drawable.ic_push_low_storage).show();
            return true;
        } else {
            return false;
        }
    }

    private static boolean checkMemory() {
        boolean needRemind = watchDogService != null && appCount > 0;
        if (needRemind) {
            // A free ratio of 0.3 gives 30, which is then compared against lowMemoryPercent.
            int memoryPercent = (int) (watchDogService.alarmTimer.memoryFreeRatio() * 100);
            if (memoryPercent < thresholds.lowMemoryPercent) {
                new ReminderNotification().setTitle("剩余内存不足，点击立即加速").setContent(String.format("有 %d 个应用可清理加速", appCount))
                        .setTag("剩余内存不足，点击立即加速").setOngoing(true).setIcon(R.drawable.ic_push_low_memory).show();
                return true;
            }
        }
        return false;
    }

    private static boolean checkBattery() {
        Calendar calendar = Calendar.getInstance();
        // Hour 23 is excluded because checkSleepReminder only fires at that hour.
        boolean needRemind = watchDogService != null && appCount > 0 && calendar.get(Calendar.HOUR_OF_DAY) != 23;
        if (needRemind) {
            int level = watchDogService.alarmTimer.batteryLevel();
            int batteryPercent = (int) (watchDogService.alarmTimer.batteryFraction() * 100);
            // Needs both a level below lowBatteryLevel and a fraction-based percent above
            // minBatteryPercent. The two come from separate alarmTimer readings.
            if (level < thresholds.lowBatteryLevel && batteryPercent > thresholds.minBatteryPercent) {
                new ReminderNotification().setTitle("电量较低，点击休眠耗电应用").setContent(String.format("有 %d 个应用正在后台耗电", appCount))
                        .setTag("电量较低，点击休眠耗电应用").setOngoing(true).setIcon(R.drawable.ic_push_low_battery).show();
                return true;
            }
        }
        return false;
    }

    private static boolean checkTemperature() {
        boolean needRemind = watchDogService != null;
        if (needRemind) {
            boolean isCharging = watchDogService.alarmTimer.isCharging();
            float temperature = watchDogService.alarmTimer.temperature();
            int batteryPercent = (int) (watchDogService.alarmTimer.batteryFraction() * 100);
            if (appCount > 0 && isCharging && temperature > thresholds.highTemperature
                    && batteryPercent > thresholds.minBatteryPercent) {
                // %f prints six decimals, so a temperature of 42.5 appears as 42.500000.
                new ReminderNotification().setTitle("温度较高，点击休眠发热应用").setContent(String.format("当前手机温度超过 %f ℃，建议降温", temperature)).setTag(
                        "温度较高，点击休眠发热应用").setOngoing(true).setIcon(R.drawable.ic_push_high_temperature).show();
                return true;
            }
        }
        return false;
    }

    private static boolean hasAnyReminder() {
        // The short-circuit order sets the priority: once one check posts, the later checks are
        // not evaluated.
        return checkStorage() || checkMemory() || checkBattery() || checkTemperature();
    }

    private static boolean checkSleepReminder() {
        boolean reminded = false;
        Calendar calendar = Calendar.getInstance();
        long current = calendar.getTimeInMillis();
        if (watchDogService != null) {
            long lastRecord = Preferences.getLong(lastSleepReminderKey, 0);
            long miss = Preferences.getLong(sleepReminderMissKey, 0);
            int level = watchDogService.alarmTimer.batteryLevel();
            int percentage = (int) (watchDogService.alarmTimer.batteryFraction() * 100);
            boolean inUse = watchDogService.alarmTimer.isInUse();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // All of these must hold: more than a day since the last sleep reminder, hour 23,
            // background apps present, fewer than three reminders shown and not tapped (a tap resets
            // the count), low level but percentage above the minimum, and the device not in use.
            if (current - lastRecord > DateUtils.DAY_IN_MILLIS && hour == 23 && appCount > 0 && miss < 3 && level < thresholds.lowBatteryLevel
                    && percentage > thresholds.minBatteryPercent && !inUse) {
                // The timestamp and miss count are stored before show, so they advance even if
                // show returns early, for example while a CleanActivity is active.
                Preferences.putLong(lastSleepReminderKey, current);
                Preferences.putLong(sleepReminderMissKey, miss + 1);
                new ReminderNotification().setTitle("休眠手机中的自启应用，防止夜晚掉电").setContent(String.format("点击休眠手机中的 %d 个自启应用", appCount))
                        .setTag("休眠手机中的自启应用，防止夜晚掉电").setIcon(R.drawable.ic_push_before_sleep).setOngoing(true).show();
                reminded = true;
            }
        }
        return reminded;
    }

    private static void checkCallbackReminder() {
        // The Long.MAX_VALUE default makes the difference negative when recordLastRun has never
        // run, which keeps a fresh install out of the 30-day branch.
        long lastRun = Preferences.getLong(lastRunKey, Long.MAX_VALUE);
        if (System.currentTimeMillis() - lastRun > DateUtils.DAY_IN_MILLIS * 30) {
            new ReminderNotification().setTitle(
                    IxviLinApplication.getFormattedString(R.string.reminder_callback_title)).setContent(
                    IxviLinApplication.getFormattedString(R.string.reminder_callback_sub_title)).setTag("30天未启动").show();
        } else if (Preferences.getBoolean("zhe", false)) {
            return;
        } else {
            long lastReminder = Preferences.getLong("shi");
            long morning = nextMorningMillis();
            // Returns when "shi" lies within a day before tomorrow's 1 a.m., that is, after 1 a.m.
            // today. At 15:00, a reminder at 09:00 today blocks the scan (16 h gap), but one at
            // 23:00 yesterday does not (26 h gap).
            if (morning - lastReminder < DateUtils.DAY_IN_MILLIS) {
                return;
            }
            // only start the scan between 10-12, 15-17 and 20-22 o'clock
            int hour = currentHour();
            // Hours 10-12, 15-17 and 20-22 pass inclusively. For example, 12:59 passes but 13:00
            // returns.
            if (hour < 10) {
                return;
            }
            if (hour > 12 && hour < 15) {
                return;
            }
            if (hour > 17 && hour < 20) {
                return;
            }
            if (hour > 22) {
                return;
            }
            // The listener is registered before start so it receives the scan's events from the
            // first one.
            TaskHub.instance.addListener(new GarbageScanListener());
            TaskHub.instance.start(false);
        }
    }

    // 1 a.m. of the next day
    private static long nextMorningMillis() {
        // The fields are set on today's date before one day is added, so at 00:30 the result is 1
        // a.m. of the following day, not 30 minutes away.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 1);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        return cal.getTimeInMillis();
    }

    private static int currentHour() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.HOUR_OF_DAY);
    }
}
