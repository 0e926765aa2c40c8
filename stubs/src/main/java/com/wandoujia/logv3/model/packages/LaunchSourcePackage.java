package com.wandoujia.logv3.model.packages;

/**
 * Replacement for the outside log model's launch source: how the app was started.
 */
public class LaunchSourcePackage {

  public enum Source { UNKNOWN, WELCOME, NOTIFICATION_CLEAN, SHORTCUT }
}
