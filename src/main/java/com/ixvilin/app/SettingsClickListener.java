/*
 * Click listener that asks its CleanActivity to show the settings layout, passing null as the
 * second argument.
 */
package com.ixvilin.app;

import android.view.View;

import com.fastcleannjgtfrtdhgfere.R;

class SettingsClickListener implements View.OnClickListener {
    final CleanActivity activity;

    SettingsClickListener(CleanActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        activity.showLayout(R.layout.settings, null);
    }
}
