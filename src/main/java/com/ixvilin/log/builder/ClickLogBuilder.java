/*
 * A LogBuilder started with "click"; each helper passes one fixed name to setName and returns its
 * result.
 */
package com.ixvilin.log.builder;

public class ClickLogBuilder extends LogBuilder<ClickLogBuilder> {

  public ClickLogBuilder() {
    super("click");
  }

  public ClickLogBuilder appListClick() {
    return setName("APP_LIST");
  }

  public ClickLogBuilder uninstallClick() {
    return setName("UNINSTALL");
  }

  public ClickLogBuilder settingsClick() {
    return setName("SETTINGS");
  }
}
