/*
 * Sends WatchDogService a show or hide action each time the switch changes, using the layout only
 * for its context.
 */
package com.ixvilin.app.ui.view;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.ixvilin.app.WatchDogService;

/**
 * WatchDogService stores the choice ("xi") and shows or hides the storage bar.
 */
class StorageBarCheckListener implements OnCheckedChangeListener {
  final SettingsLayout layout;

  StorageBarCheckListener(SettingsLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    Intent intent = new Intent(layout.getContext(), WatchDogService.class);
    // These strings use the "actions." prefix, not the reminder's "action." prefix. Each must
    // match WatchDogService exactly.
    intent.setAction(isChecked ? "actions.storage.show" : "actions.storage.hide");
    layout.getContext().startService(intent);
  }
}
