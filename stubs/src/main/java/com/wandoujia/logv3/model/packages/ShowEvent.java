package com.wandoujia.logv3.model.packages;

/**
 * Replacement for the outside log model's show event: what kind of thing was shown.
 */
public class ShowEvent {

  public enum Type { CARD, PAGE }
}
