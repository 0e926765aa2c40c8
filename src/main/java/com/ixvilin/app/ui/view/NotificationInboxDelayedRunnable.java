/*
 * A Runnable that holds the click listener only to reach its layout, which it dismisses when run.
 */
package com.ixvilin.app.ui.view;

/**
 * Closes the promote screen shortly after its download has started; the button stays disabled
 * until then.
 */
class NotificationInboxDelayedRunnable implements Runnable {
  final NotificationInboxClickListener listener;

  NotificationInboxDelayedRunnable(NotificationInboxClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.layout.dismiss();
  }
}
