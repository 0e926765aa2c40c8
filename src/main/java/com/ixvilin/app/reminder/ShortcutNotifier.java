/*
 * Manages the ongoing storage-status notification and a dialog offering it. init adds this launch
 * to a comma-separated history of the three latest launch times and decides whether the dialog is
 * pending. showDialogIfNeeded shows the dialog at most once per init, and only while the "xi"
 * preference is false. showOrNotify posts or cancels the notification based on the same
 * preference. Building and posting are handed to StorageNotificationTask on the background
 * executor, through the shared notificationBuilder.
 */
package com.ixvilin.app.reminder;

import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ViewGroup;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.ui.NotificationBuilder;
import com.ixvilin.app.ui.view.StorageBarConfirmDialog;
import com.ixvilin.log.builder.ShowLogBuilder;
import com.ixvilin.utils.Preferences;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ShowEvent;
import com.wandoujia.logv3.model.packages.ViewLogPackage;

public class ShortcutNotifier {
    private final static String launchHistoryKey = ShortcutNotifier.class.getName() + ".lc";
    private final static String shownKey = ShortcutNotifier.class.getName() + ".s";
    /**
     * Created lazily by StorageNotificationTask and reused on every later update.
     */
    static NotificationBuilder notificationBuilder;
    private static boolean dialogPending;

    public static void init() {
        // Runs before the check below, so the current launch is one of the three launches counted.
        recordLaunchTime();
        // show the dialog if it was never shown, or the last three launches all fall within the past week
        dialogPending = !Preferences.getBoolean(shownKey, false) || hasRecentLaunches();
    }

    public static boolean showDialogIfNeeded(ViewGroup parent) {
        if (!isShortcutEnabled() && dialogPending) {
            showDialog(parent);
            dialogPending = false;
            return true;
        } else {
            return false;
        }
    }

    public static void showOrNotify() {
        if (isShortcutEnabled()) {
            postNotificationTask();
        } else {
            cancelNotification();
        }
    }

    private static void showDialog(ViewGroup parent) {
        StorageBarConfirmDialog entryDialog = (StorageBarConfirmDialog) ViewUtils.inflate(parent, R.layout.storage_bar_confirm_dialog);
        parent.addView(entryDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewUtils.animate(null, entryDialog, R.anim.post_fade_in);
        // Marks the dialog as shown, so later inits make it pending again only after three
        // launches within a week.
        Preferences.putBoolean(shownKey, true);
        new ShowLogBuilder().setElement(ViewLogPackage.Element.POPUP_BUTTON).setType(ShowEvent.Type.CARD).setSource("SHORTCUT_NOTIFICATION")
                .send();
    }

    private static void cancelNotification() {
        // The class name's hash is the same notification id that StorageNotificationTask posts
        // under.
        NotificationManagerCompat.from(IxviLinApplication.getInstance()).cancel(ShortcutNotifier.class.getName().hashCode());
    }

    private static void postNotificationTask() {
        IxviLinApplication.backgroundExecutor.execute(new StorageNotificationTask());
    }

    private static boolean isShortcutEnabled() {
        return Preferences.getBoolean("xi", false);
    }

    /**
     * Prepends the current time and keeps at most two older entries, so "t3,t2,t1," becomes
     * "t4,t3,t2,". Empty pieces are skipped, so the trailing comma does no harm.
     */
    private static void recordLaunchTime() {
        String value = Preferences.getString(launchHistoryKey);
        if (value != null) {
            String[] values = value.split(",");
            StringBuilder newValue = new StringBuilder();
            newValue.append(System.currentTimeMillis()).append(',');
            int count = 0;
            for (String v : values) {
                if (!TextUtils.isEmpty(v)) {
                    newValue.append(v).append(',');
                    count++;
                }
                if (count == 2) {
                    break;
                }
            }
            Preferences.putString(launchHistoryKey, newValue.toString());
        } else {
            Preferences.putString(launchHistoryKey, Long.toString(System.currentTimeMillis()));
        }
    }

    /**
     * Returns false if any stored entry is older than a week or if there are fewer than three
     * entries. A non-numeric entry would throw NumberFormatException from parseLong.
     */
    private static boolean hasRecentLaunches() {
        String value = Preferences.getString(launchHistoryKey);
        if (value != null) {
            boolean hasRecent = true;
            long historyThreshold = System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS;
            String[] values = value.split(",");
            int count = 0;
            for (String v : values) {
                if (!TextUtils.isEmpty(v)) {
                    if (Long.parseLong(v) >= historyThreshold) {
                        count++;
                    } else {
                        hasRecent = false;
                        break;
                    }
                }
            }
            return hasRecent && count >= 3;
        }
        return false;
    }
}
