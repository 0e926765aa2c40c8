/*
 * Click listener for the update dialog that only dismisses it and installs nothing.
 */
package com.ixvilin.app.ui.view;

import android.view.View;

/**
 * 对话框形式的忽略监听
 */
class ContentIgnoreListener implements View.OnClickListener {

    ContentIgnoreListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    final UpdateDialog dialog;
}
