/*
 * Runs when the shortcut prompt is declined. It only writes a log line and changes nothing.
 */
package com.ixvilin.app.ui.view;

import com.ixvilin.utils.Logger;

class ShortcutCancelClickListener implements Runnable {
  final ShortcutClickListener listener;

  ShortcutCancelClickListener(ShortcutClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    Logger.log("shortcut not created");
  }
}
