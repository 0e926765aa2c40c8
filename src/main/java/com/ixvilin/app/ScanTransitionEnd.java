/*
 * Callback for the end of the fade from scanning to result that takes the scanning screen off its
 * parent.
 */
package com.ixvilin.app;

import com.ixvilin.app.ui.view.ScanningLayout;
import com.ixvilin.utils.AnimationCallback;
import com.ixvilin.utils.ViewUtils;

/**
 * The scanning screen has faded out over the result: it is removed.
 */
class ScanTransitionEnd implements AnimationCallback {

  final CleanActivity activity;

  final ScanningLayout scanningLayout;

  ScanTransitionEnd(CleanActivity activity, ScanningLayout scanningLayout) {
    this.activity = activity;
    this.scanningLayout = scanningLayout;
  }

  @Override
  public void run() {
    // After the removal, HierarchyListener drops any back press handler the scanning screen held.
    ViewUtils.remove(scanningLayout);
  }
}
