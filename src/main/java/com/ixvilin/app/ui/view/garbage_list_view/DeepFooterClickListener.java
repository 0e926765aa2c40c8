/*
 * Hands a footer tap to the hosting CleanActivity, which it reaches through the list view's
 * context.
 */
package com.ixvilin.app.ui.view.garbage_list_view;

import android.view.View;

import com.ixvilin.app.CleanActivity;

/**
 * The deep clean footer: opens the deep clean screen.
 */
class DeepFooterClickListener implements View.OnClickListener {

  /**
   * A click throws ClassCastException unless the list's context is a CleanActivity.
   */
  final GarbageListAdapter adapter;

  DeepFooterClickListener(GarbageListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    ((CleanActivity) adapter.view.getContext()).switchToDeepClean(view);
  }
}
