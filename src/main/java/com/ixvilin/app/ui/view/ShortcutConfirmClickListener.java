/*
 * Runs when the shortcut prompt is accepted and asks the listener's layout to create the shortcut.
 */
package com.ixvilin.app.ui.view;

class ShortcutConfirmClickListener implements Runnable {
  final ShortcutClickListener listener;

  ShortcutConfirmClickListener(ShortcutClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.layout.createShortcut();
  }
}
