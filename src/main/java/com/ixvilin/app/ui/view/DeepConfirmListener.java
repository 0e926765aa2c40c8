/*
 * Confirm callback that runs performClean on its CleanClickListener.
 */
package com.ixvilin.app.ui.view;

class DeepConfirmListener implements Runnable {

  final CleanClickListener listener;

  DeepConfirmListener(CleanClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.performClean();
  }
}
