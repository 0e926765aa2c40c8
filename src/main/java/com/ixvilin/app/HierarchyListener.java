/*
 * Walks every subtree added to or removed from the watched groups, so ActivityAware views get the
 * activity and backPressHandlers follows which handlers are on screen.
 */
package com.ixvilin.app;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hands the activity to every ActivityAware view added anywhere below root or outer_root, and
 * keeps the BackPressHandler views in backPressHandlers, newest first, while they are on screen.
 * It watches each group added below them too, so that views added into a screen later are seen.
 */
class HierarchyListener implements ViewGroup.OnHierarchyChangeListener {

  final CleanActivity activity;

  HierarchyListener(CleanActivity activity) {
    this.activity = activity;
  }

  /**
   * The parent is visited before its children, so within one subtree the deepest handler ends up
   * first: a dialog holding a handler child gives [child, dialog, ...].
   */
  private void visit(View view, boolean added) {
    if (view instanceof ActivityAware && added) {
      ((ActivityAware) view).setActivity(activity);
    }
    if (view instanceof BackPressHandler) {
      // Removing before adding keeps each handler in the list only once, even when a view is
      // removed and added again.
      activity.backPressHandlers.remove(view);
      if (added) {
        activity.backPressHandlers.add(0, (BackPressHandler) view);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      if (added) {
        // The listener fires only for a group's direct children, so each added group needs its
        // own; this replaces any listener the group already had.
        group.setOnHierarchyChangeListener(this);
      }
      // A group added with children already inside reports only itself, so its children are walked
      // here.
      for (int i = 0; i < group.getChildCount(); i++) {
        visit(group.getChildAt(i), added);
      }
    }
  }

  @Override
  public void onChildViewAdded(View parent, View child) {
    visit(child, true);
  }

  @Override
  public void onChildViewRemoved(View parent, View child) {
    visit(child, false);
  }
}
