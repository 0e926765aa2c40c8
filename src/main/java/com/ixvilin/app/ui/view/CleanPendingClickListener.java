/*
 * Handles a tap on the settings screen's pending-clean entry. If the layout has an activity
 * attached, it asks that activity to show the ignore layout. It then always sends a REDIRECT click
 * log named CLEAN_PENDING, even when no switch happened.
 */
package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixvilin.log.builder.ClickLogBuilder;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ViewLogPackage.Action;
import com.wandoujia.logv3.model.packages.ViewLogPackage.Element;

class CleanPendingClickListener implements OnClickListener {
  final SettingsLayout layout;

  CleanPendingClickListener(SettingsLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View v) {
    if (layout.activity != null) {
      layout.activity.showLayout(R.layout.ignore, null);
    }
    new ClickLogBuilder().setView(layout).setAction(Action.REDIRECT)
    .setName("CLEAN_PENDING").setElement(Element.BUTTON).send();
  }
}
