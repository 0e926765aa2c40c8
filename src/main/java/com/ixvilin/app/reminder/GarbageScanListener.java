/*
 * Hands a finished scan's items to a background check; passing itself lets that task unregister
 * this listener.
 */
package com.ixvilin.app.reminder;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.task.TaskEventListener;

import java.util.List;

/**
 * Follows the timed scan: its items go to CleanupCheckTask, which removes this listener again.
 */
class GarbageScanListener implements TaskEventListener {

    @Override
    public void onScanFinish(List<GarbageItem> items) {
        // The check runs on backgroundExecutor, off the thread that delivers the event.
        IxviLinApplication.backgroundExecutor.execute(new CleanupCheckTask(items, this));
    }
}
