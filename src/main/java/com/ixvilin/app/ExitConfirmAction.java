/*
 * Finishes the activity when the user confirms leaving while garbage remains.
 */
package com.ixvilin.app;

/**
 * Leaves the app although garbage remains.
 */
class ExitConfirmAction implements Runnable {

  final CleanActivity activity;

  ExitConfirmAction(CleanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.finish();
  }
}
