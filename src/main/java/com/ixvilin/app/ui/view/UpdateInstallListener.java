package com.ixvilin.app.ui.view;

import android.view.View;

import com.ixvilin.update.UpdateInfo;

/**
 * snack 形式的安装监听
 */
class UpdateInstallListener implements android.view.View.OnClickListener {

    UpdateInstallListener(UpdateDialog updatedialog, UpdateInfo updateinfo) {
        dialog = updatedialog;
        update = updateinfo;
    }

    @Override
    public void onClick(View view) {
        dialog.install(update);
        dialog.dismiss();
    }

    final UpdateDialog dialog;
    final UpdateInfo update;
}
