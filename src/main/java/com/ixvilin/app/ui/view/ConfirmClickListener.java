package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The confirm button: every caller passes the action that matches its text as the cancel action,
 * so this runs cancel().
 */
class ConfirmClickListener implements OnClickListener {
  final ConfirmDialog dialog;

  ConfirmClickListener(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.cancel();
  }
}
