/*
 * Reads the dialog from the ShowReportListener when it runs, not when it is constructed, and
 * detaches that view with ViewUtils.remove.
 */
package com.ixvilin.app.ui.view;

import com.ixvilin.utils.AnimationCallback;
import com.ixvilin.utils.ViewUtils;

/**
 * Once the report has faded in, the faded-out garbage dialog is removed.
 */
class ReportDismissRunnable implements AnimationCallback {

  final ShowReportListener listener;

  ReportDismissRunnable(ShowReportListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    ViewUtils.remove(listener.dialog);
  }
}
