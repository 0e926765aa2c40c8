/*
 * Holds the cleaned layout only to borrow its context, which both builds and starts the explicit
 * intent. No task flag is added, so that context must be able to start activities itself.
 */
package com.ixvilin.app.ui.view;

import android.content.Intent;
import android.view.View;

import com.wandoujia.accessibility.hibernation.activity.BoosterHomeActivity;

/**
 * The cleaned screen's hibernate promotion: opens the booster.
 */
class HibernateAction implements View.OnClickListener {

  final CleanedLayout layout;

  HibernateAction(CleanedLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View view) {
    layout.getContext().startActivity(new Intent(layout.getContext(), BoosterHomeActivity.class));
  }
}
