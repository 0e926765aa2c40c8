/*
 * Decides, after a junk scan, whether to post one storage or junk reminder. The constructor sums
 * the sizes of the non-ignored scan items, and runInBackground reads total and free storage.
 * onFinished relies on those storage figures, so it must come after runInBackground. It
 * unregisters the listener, picks at most one reminder by priority, and records the reminder time
 * under "shi", which ReminderScheduler.checkCallbackReminder reads.
 */
package com.ixvilin.app.reminder;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.task.TaskEventListener;
import com.ixvilin.task.TaskHub;
import com.ixvilin.utils.AsyncTaskBase;
import com.ixvilin.utils.MemoryInfo;
import com.ixvilin.utils.Preferences;
import com.ixvilin.utils.SizeFormatter;
import com.fastcleannjgtfrtdhgfere.R;

import java.util.List;

class CleanupCheckTask extends AsyncTaskBase<Void> {

    private long totalStorage;
    private long freeStorage;
    private long totalJunk = 0;
    private long apkSize = 0;
    private long memorySize = 0;
    /**
     * Removed from TaskHub in onFinished, so this listener stops receiving task events once the
     * check completes.
     */
    private final TaskEventListener listener;

    public CleanupCheckTask(List<GarbageItem> items, TaskEventListener listener) {
        this.listener = listener;
        // Ignored items are left out of every total. totalJunk also includes the type 2 and type 8
        // sizes, which is why the texts subtract memorySize.
        for (GarbageItem item : items) {
            if (!item.ignored) {
                if (item.type == 2) {
                    apkSize += item.size;
                }
                if (item.type == 8) {
                    memorySize += item.size;
                }
                totalJunk += item.size;
            }
        }
    }

    /**
     * Stores the current time under "shi". checkCallbackReminder skips a new scan while this time
     * falls within a day before the next 1 a.m.
     */
    private void recordReminderTime() {
        Preferences.putLong("shi", System.currentTimeMillis());
    }

    private void notifyExtremeLowStorage() {

        new ReminderNotification().setTitle(
                IxviLinApplication.getFormattedString(R.string.reminder_extreme_low_storage_title)).setContent(
                IxviLinApplication.getFormattedString(R.string.reminder_extreme_low_storage_sub_title,
                        SizeFormatter.formatSize(totalJunk - memorySize))).setTag("空间低于50M").show();
    }

    private void notifyLowStorage() {

        // The title percentage is used space over total. For example, 64 GB total with 5 GB free
        // gives 59 * 100 / 64 = 92. totalStorage cannot be zero here, because reaching this branch
        // needs free storage of at least 50 MB and below a tenth of the total.
        new ReminderNotification().setTitle(
                IxviLinApplication.getFormattedString(R.string.reminder_low_storage_title, (totalStorage - freeStorage) * 100 / totalStorage))
                .setContent(IxviLinApplication.getFormattedString(R.string.reminder_extreme_low_storage_sub_title,
                        SizeFormatter.formatSize(totalJunk - memorySize))).setTag("空间不足10%").show();
    }

    private void notifyGarbage() {
        new ReminderNotification().setTitle(
                IxviLinApplication.getFormattedString(R.string.reminder_garbage_title, SizeFormatter.formatSize(totalJunk - memorySize))).setContent(
                IxviLinApplication.getFormattedString(R.string.reminder_garbage_sub_title)).setTag("过多垃圾").show();
    }

    private void notifyApk() {
        new ReminderNotification().setTitle(
                IxviLinApplication.getFormattedString(R.string.reminder_apk_title, SizeFormatter.formatSize(apkSize))).setContent(
                IxviLinApplication.getFormattedString(R.string.reminder_apk_sub_title)).setTag("过多安装包").show();
    }

    /**
     * Index 0 of the stats array is stored as the total and index 1 as the free bytes.
     */
    @Override protected void runInBackground() {
        long[] storage = MemoryInfo.getStorageStats();
        totalStorage = storage[0];
        freeStorage = storage[1];
    }

    @Override protected void onFinished() {
        TaskHub.instance.removeListener(listener);
        // Only the first matching branch fires, in this order: free below 50 MB, free below a
        // tenth of total, APKs over 300 MB, junk over 200 MB. If none match, nothing is posted and
        // "shi" is left unchanged.
        if (freeStorage < 50L * 1024 * 1024) {
            notifyExtremeLowStorage();
            recordReminderTime();
        } else if (freeStorage < totalStorage / 10) {
            notifyLowStorage();
            recordReminderTime();
        } else if (apkSize > 300L * 1024 * 1024) {
            notifyApk();
            recordReminderTime();
        } else if (totalJunk > 200L * 1024 * 1024) {
            notifyGarbage();
            recordReminderTime();
        }
    }
}
