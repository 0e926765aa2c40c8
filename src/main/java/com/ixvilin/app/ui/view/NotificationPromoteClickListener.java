/*
 * On a tap, asks the attached activity of the cleaned-result layout to show the
 * notification_promote layout, skipping the switch if no activity is attached. It always logs a
 * REDIRECT click named NOTIFICATION_PROMOTE; unlike the other click logs here, it sets no source
 * view.
 */
package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixvilin.log.builder.ClickLogBuilder;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ViewLogPackage.Action;
import com.wandoujia.logv3.model.packages.ViewLogPackage.Element;

class NotificationPromoteClickListener implements OnClickListener {

  final CleanedLayout layout;

  NotificationPromoteClickListener(CleanedLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View v) {
    if (layout.activity != null) {
      layout.activity.showLayout(R.layout.notification_promote, null);
    }
    new ClickLogBuilder()
    .setAction(Action.REDIRECT)
    .setElement(Element.BUTTON)
    .setName("NOTIFICATION_PROMOTE")
    .send();
  }

}
