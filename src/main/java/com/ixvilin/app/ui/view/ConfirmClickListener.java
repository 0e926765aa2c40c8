/*
 * Click listener that runs its ConfirmDialog's confirm, whatever view was clicked.
 */
package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.View.OnClickListener;

class ConfirmClickListener implements OnClickListener {
  final ConfirmDialog dialog;

  ConfirmClickListener(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.confirm();
  }
}
