package com.ixvilin.app.ui.view;

import android.view.View;

import com.ixvilin.update.UpdateInfo;

/**
 * 对话框形式的安装监听
 */
class ContentInstallListener implements android.view.View.OnClickListener {

    ContentInstallListener(UpdateDialog updatedialog, UpdateInfo updateinfo) {
        dialog = updatedialog;
        update = updateinfo;
    }

    @Override
    public void onClick(View view) {
        dialog.install(update);
        // A forced update stays on screen, where the install button shows the download's progress.
        if (!dialog.extreme)
            dialog.dismiss();
    }

    final UpdateDialog dialog;
    final UpdateInfo update;
}
