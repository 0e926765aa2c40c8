/*
 * Click listener that asks the activity to switch to deep clean, passing along the view that was
 * clicked.
 */
package com.ixvilin.app.ui.view;

import android.view.View;

/**
 * The cleaned screen's deep clean promotion.
 */
class DeepCleanAction implements View.OnClickListener {

  final CleanedLayout layout;

  DeepCleanAction(CleanedLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View view) {
    layout.activity.switchToDeepClean(view);
  }
}
