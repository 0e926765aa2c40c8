/*
 * Confirm callback that tells the activity the deep clean was confirmed and hands it the deep
 * clean layout.
 */
package com.ixvilin.app.ui.view;

/**
 * The deep clean confirm dialog's confirm button: the activity cleans the selection deeply.
 */
class DeepCleanConfirmClickListener implements Runnable {

  final DeepCleanClickListener listener;

  DeepCleanConfirmClickListener(DeepCleanClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    // The activity is reached through the click listener's layout, which received it from
    // HierarchyListener when added.
    listener.layout.activity.onDeepCleanDone(listener.layout);
  }
}
