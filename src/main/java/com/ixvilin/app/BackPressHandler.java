/*
 * A handler's default declines every press, so only views that override this can consume one.
 */
package com.ixvilin.app;

/**
 * A view on screen that CleanActivity asks first on back press; true consumes the press.
 */
public interface BackPressHandler extends ActivityAware {

  default boolean handleBackPress(CleanActivity activity) {
    return false;
  }
}
