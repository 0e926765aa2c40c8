/*
 * Closes the update dialog and does nothing else; the update is not installed.
 */
package com.ixvilin.app.ui.view;

import android.view.View;

/**
 * snack 形式的忽略监听
 */
class UpdateIgnoreListener implements View.OnClickListener {

    UpdateIgnoreListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    final UpdateDialog dialog;
}
