/*
 * A LogBuilder subclass whose constructor passes the fixed string card_click to the parent.
 */
package com.ixvilin.log.builder;

public class ClickEventTracker extends LogBuilder<ClickEventTracker> {

  public ClickEventTracker() {
    super("card_click");
  }
}
