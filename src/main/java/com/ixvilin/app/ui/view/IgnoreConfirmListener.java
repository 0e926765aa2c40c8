/*
 * A Runnable that, when run, asks the CleanClickListener it holds to perform the clean.
 */
package com.ixvilin.app.ui.view;

class IgnoreConfirmListener implements Runnable {

  final CleanClickListener listener;

  IgnoreConfirmListener(CleanClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.performClean();
  }
}
