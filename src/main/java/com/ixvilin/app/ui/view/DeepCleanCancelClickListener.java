/*
 * Cancel callback for the deep clean confirm dialog; it only logs, leaving the selection and the
 * list unchanged.
 */
package com.ixvilin.app.ui.view;

import com.ixvilin.utils.Logger;

/**
 * The deep clean confirm dialog's cancel button: the dialog closes and the list stays.
 */
class DeepCleanCancelClickListener implements Runnable {

  final DeepCleanClickListener listener;

  DeepCleanCancelClickListener(DeepCleanClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    Logger.log("deep clean cancelled");
  }
}
