/*
 * Hands the update to the dialog's install method, then dismisses the dialog. Install runs while
 * the dialog is still showing.
 */
package com.ixvilin.app.ui.view;

import android.view.View;

import com.ixvilin.update.UpdateInfo;

/**
 * snack 形式的安装监听
 */
class UpdateInstallListener implements View.OnClickListener {

    UpdateInstallListener(UpdateDialog dialog, UpdateInfo update) {
        this.dialog = dialog;
        this.update = update;
    }

    @Override
    public void onClick(View view) {
        dialog.install(update);
        dialog.dismiss();
    }

    final UpdateDialog dialog;
    final UpdateInfo update;
}
