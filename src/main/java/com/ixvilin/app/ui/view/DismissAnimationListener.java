/*
 * Animation end callback that takes the DismissableLayout off its parent once its slide-out has
 * finished.
 */
package com.ixvilin.app.ui.view;

import com.ixvilin.utils.AnimationCallback;
import com.ixvilin.utils.ViewUtils;

/**
 * Takes the layout off the screen once its slide-out has ended.
 */
class DismissAnimationListener implements AnimationCallback {
  final DismissableLayout layout;

  DismissAnimationListener(DismissableLayout layout) {
    this.layout = layout;
  }

  @Override
  public void run() {
    ViewUtils.remove(layout);
  }
}
