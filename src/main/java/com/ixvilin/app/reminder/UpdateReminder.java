/*
 * Holds pending update state and shows the update dialog only when the cached APK for updateInfo
 * matches its expected MD5. scheduleUpdateDialog posts a delayed dialog task on the activity's
 * outer root, and resetUpdateState clears the showing flag and the update info. runNightTask
 * starts NightTask on the background executor only during hour 23.
 */
package com.ixvilin.app.reminder;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ViewGroup;

import com.ixvilin.data.ApkCache;
import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.WatchDogService;
import com.ixvilin.app.ui.view.UpdateDialog;
import com.ixvilin.update.NightTask;
import com.ixvilin.update.UpdateInfo;
import com.ixvilin.utils.FileHasher;
import com.ixvilin.utils.Logger;
import com.fastcleannjgtfrtdhgfere.R;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class UpdateReminder {
    static boolean dialogShowing = false;
    public static UpdateInfo updateInfo;

    public static void scheduleUpdateDialog(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.outer_root);
        dialogShowing = true;
        // The task runs 10 seconds later on the view's message queue; dialogShowing is already
        // true by then.
        parent.postDelayed(new DelayedUpdateDialogTask(parent), 10 * DateUtils.SECOND_IN_MILLIS);
    }

    public static void resetUpdateState(CleanActivity activity) {
        dialogShowing = false;
        updateInfo = null;
    }

    public static void runNightTask(WatchDogService watchDogService) {
        Calendar cal = Calendar.getInstance();
        if (cal.get(Calendar.HOUR_OF_DAY) == 23) {
            IxviLinApplication.backgroundExecutor.execute(new NightTask());
        }
    }

    public static boolean showUpdateDialog(ViewGroup parent) {
        if (updateInfo != null) {
            File apk = ApkCache.INSTANCE.getFile(updateInfo.url);
            try {
                // An IOException while hashing is logged and leads to false, as does a hash that
                // differs from updateInfo.md5.
                String md5 = FileHasher.md5(apk);
                if (TextUtils.equals(md5, updateInfo.md5)) {
                    return UpdateDialog.showIfNeeded(updateInfo, parent, true);
                }
            } catch (IOException e) {
                Logger.error("calculate update apk md5 failed", e);
            }
        }
        return false;
    }
}
