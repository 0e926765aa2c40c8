/*
 * Callback for the end of the deep clean screen's transition that takes that screen off its
 * parent.
 */
package com.ixvilin.app;

import com.ixvilin.app.ui.view.DeepCleanLayout;
import com.ixvilin.utils.AnimationCallback;
import com.ixvilin.utils.ViewUtils;

/**
 * The deep clean screen has slid out under the cleaning screen: it is removed.
 */
class DeepCleanTransitionEnd implements AnimationCallback {

  final CleanActivity activity;

  final DeepCleanLayout deepCleanLayout;

  DeepCleanTransitionEnd(CleanActivity activity, DeepCleanLayout deepCleanLayout) {
    this.activity = activity;
    this.deepCleanLayout = deepCleanLayout;
  }

  @Override
  public void run() {
    // The removal fires HierarchyListener's onChildViewRemoved, which drops any BackPressHandler
    // inside this screen from the activity's list.
    ViewUtils.remove(deepCleanLayout);
  }
}
