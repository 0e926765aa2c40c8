/*
 * Gives a view the CleanActivity it sits in, and reports no page path unless the view overrides
 * getPagePath.
 */
package com.ixvilin.app;

import com.ixvilin.utils.PagePathProvider;

/**
 * A view that CleanActivity's HierarchyListener hands the activity to when it is added.
 */
public interface ActivityAware extends PagePathProvider {

  void setActivity(CleanActivity activity);

  @Override
  default String getPagePath() {
    // Null means the view names no page path of its own.
    return null;
  }
}
