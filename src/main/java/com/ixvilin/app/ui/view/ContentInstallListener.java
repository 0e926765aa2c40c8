/*
 * Click listener that has its dialog install the given update, then closes the dialog unless that
 * update is forced.
 */
package com.ixvilin.app.ui.view;

import android.view.View;

import com.ixvilin.update.UpdateInfo;

/**
 * 对话框形式的安装监听
 */
class ContentInstallListener implements View.OnClickListener {

    ContentInstallListener(UpdateDialog dialog, UpdateInfo update) {
        this.dialog = dialog;
        this.update = update;
    }

    @Override
    public void onClick(View view) {
        // install is called before the forced check, so it runs whether or not the dialog then
        // closes.
        dialog.install(update);
        // A forced update stays on screen, where the install button shows the download's progress.
        if (!dialog.extreme)
            dialog.dismiss();
    }

    final UpdateDialog dialog;
    final UpdateInfo update;
}
