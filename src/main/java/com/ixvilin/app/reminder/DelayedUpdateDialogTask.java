/*
 * Posted runnable that shows the stored update in parent, if there is one, and then marks the
 * dialog as no longer pending.
 */
package com.ixvilin.app.reminder;

import android.view.ViewGroup;

import com.ixvilin.app.ui.view.UpdateDialog;

/**
 * Offers the update that NightTask found, in snack form, a while after the main screen opened.
 */
class DelayedUpdateDialogTask implements Runnable {

    private final ViewGroup parent;

    DelayedUpdateDialogTask(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (UpdateReminder.updateInfo != null) {
            UpdateDialog.showIfNeeded(UpdateReminder.updateInfo, parent, false);
        }
        // The flag is reset even when there is no update, so it never stays set after this runs.
        UpdateReminder.dialogShowing = false;
    }
}
