/*
 * The box and the status are fixed at construction, so posting this later applies the status
 * chosen at that moment.
 */
package com.ixvilin.app.ui.view;

/**
 * Sets a CheckBox's status on the view's thread.
 */
class StatusUpdate implements Runnable {

  final CheckBox checkBox;

  final CheckStatus status;

  StatusUpdate(CheckBox checkBox, CheckStatus status) {
    this.checkBox = checkBox;
    this.status = status;
  }

  @Override
  public void run() {
    checkBox.setStatus(status);
  }
}
