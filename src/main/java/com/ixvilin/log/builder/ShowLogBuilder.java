/*
 * Builds the "show" analytics event with only the shared LogBuilder setters.
 */
package com.ixvilin.log.builder;

public class ShowLogBuilder extends LogBuilder<ShowLogBuilder> {

  public ShowLogBuilder() {
    super("show");
  }
}
