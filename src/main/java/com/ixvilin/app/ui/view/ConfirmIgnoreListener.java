/*
 * Confirm button of the ignore confirmation dialog. It marks the dialog confirmed, optionally
 * turns off later confirmations, and dismisses the dialog. It then marks the bound item ignored
 * and excluded, both in memory and in ApkCache, and shows a toast with the item title.
 */
package com.ixvilin.app.ui.view;

import android.view.View;
import android.widget.Toast;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.data.ApkCache;
import com.ixvilin.utils.Preferences;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * 确认忽略监听
 */
class ConfirmIgnoreListener implements View.OnClickListener {

    ConfirmIgnoreListener(GarbageIgnoreConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.confirmed = true;
        // Storing false under "shen" makes IgnoreClickListener skip this confirmation on later
        // ignores.
        if (dialog.rememberCheckBox.isChecked())
            Preferences.putBoolean("shen", false);
        dialog.dismiss();
        dialog.item.ignored = true;
        dialog.item.excluded = true;
        ApkCache.INSTANCE.ignore(dialog.item.path, dialog.item.key, dialog.item.flag);
        Toast.makeText(dialog.getContext(), IxviLinApplication.getFormattedString(R.string.garbage_ignore_toast, dialog.item.title), Toast.LENGTH_SHORT).show();
    }

    final GarbageIgnoreConfirmDialog dialog;
}
