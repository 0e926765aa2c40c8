/*
 * Cancels the ConfirmDialog it was built with whenever the bound view is tapped; the dialog
 * reference is fixed at construction.
 */
package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.View.OnClickListener;

class ConfirmDialogCancelListener implements OnClickListener {
  final ConfirmDialog dialog;

  ConfirmDialogCancelListener(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.cancel();
  }
}
