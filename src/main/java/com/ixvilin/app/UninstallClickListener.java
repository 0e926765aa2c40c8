/*
 * Click handler that asks the given CleanActivity to show the uninstall layout, passing no end
 * callback.
 */
package com.ixvilin.app;

import android.view.View;

import com.fastcleannjgtfrtdhgfere.R;

class UninstallClickListener implements View.OnClickListener {

  final CleanActivity activity;

  UninstallClickListener(CleanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showLayout(R.layout.uninstall, null);
  }
}
