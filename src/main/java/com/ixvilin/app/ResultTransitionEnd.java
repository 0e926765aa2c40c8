/*
 * Callback for the end of the result screen's slide-out that takes the result screen off its
 * parent.
 */
package com.ixvilin.app;

import com.ixvilin.app.ui.view.ResultLayout;
import com.ixvilin.utils.AnimationCallback;
import com.ixvilin.utils.ViewUtils;

/**
 * The result screen has slid out under the cleaning screen: it is removed.
 */
class ResultTransitionEnd implements AnimationCallback {

  final CleanActivity activity;

  final ResultLayout resultLayout;

  ResultTransitionEnd(CleanActivity activity, ResultLayout resultLayout) {
    this.activity = activity;
    this.resultLayout = resultLayout;
  }

  @Override
  public void run() {
    // The removal also drops the result screen's back press handlers, through HierarchyListener's
    // removal callback.
    ViewUtils.remove(resultLayout);
  }
}
