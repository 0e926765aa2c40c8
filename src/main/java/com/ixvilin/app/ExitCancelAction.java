/*
 * Runs when the user stays instead of leaving: it looks for the result screen under root and
 * starts its transition.
 */
package com.ixvilin.app;

import com.ixvilin.app.ui.view.ResultLayout;
import com.ixvilin.utils.ViewUtils;

/**
 * Stays to clean the remaining garbage: starts the clean of the result screen when one is shown.
 */
class ExitCancelAction implements Runnable {

  final CleanActivity activity;

  ExitCancelAction(CleanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ResultLayout resultLayout = ViewUtils.findChild(activity.root, ResultLayout.class);
    // With no result screen under root, the action does nothing.
    if (resultLayout != null) {
      activity.showResultTransition(resultLayout);
    }
  }
}
