/*
 * Builds the "startup" analytics event with only the shared LogBuilder setters.
 */
package com.ixvilin.log.builder;

public class StartupLogBuilder extends LogBuilder<StartupLogBuilder> {

  public StartupLogBuilder() {
    super("startup");
  }
}
