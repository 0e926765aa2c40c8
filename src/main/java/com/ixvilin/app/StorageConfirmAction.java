/*
 * Runnable for the low-storage dialog's button that moves the activity on to its main fragment.
 */
package com.ixvilin.app;

/**
 * The low-storage dialog's button: goes on to the main screen.
 */
class StorageConfirmAction implements Runnable {

  final CleanActivity activity;

  StorageConfirmAction(CleanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.showMainFragment();
  }
}
