/*
 * Click handler that asks the given CleanActivity to show the app list layout, passing no end
 * callback.
 */
package com.ixvilin.app;

import android.view.View;

import com.fastcleannjgtfrtdhgfere.R;

class AppListClickListener implements View.OnClickListener {

  final CleanActivity activity;

  AppListClickListener(CleanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showLayout(R.layout.app_list, null);
  }
}
