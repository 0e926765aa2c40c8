/*
 * A null page path lets an ancestor's provider answer instead.
 */
package com.ixvilin.utils;

/**
 * A view that names the page it shows; ViewUtils.getPagePath asks the nearest one.
 */
public interface PagePathProvider {
  String getPagePath();
}
