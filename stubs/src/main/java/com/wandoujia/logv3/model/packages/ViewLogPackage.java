package com.wandoujia.logv3.model.packages;

/**
 * Replacement for the outside log model's view package: the actions and elements the app logs.
 */
public class ViewLogPackage {

  public enum Action { CLICK, CLEAN, DOWNLOAD, REDIRECT, SCAN }

  public enum Element { BUTTON, CARD, NOTIFICATION, POPUP_BUTTON }
}
