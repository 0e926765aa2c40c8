/*
 * Click listener that dismisses its DismissableLayout, whatever view was clicked.
 */
package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.View.OnClickListener;

class BackButtonClickListener implements OnClickListener {
  final DismissableLayout layout;

  BackButtonClickListener(DismissableLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View v) {
    layout.dismiss();
  }
}
