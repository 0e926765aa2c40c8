/*
 * Turns each check change of the reminder switch into a start or stop intent for WatchDogService.
 * The layout supplies only the context.
 */
package com.ixvilin.app.ui.view;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.ixvilin.app.WatchDogService;

/**
 * WatchDogService stores the choice, inverted, as "zhe".
 */
class ReminderCheckListener implements OnCheckedChangeListener {
  final SettingsLayout layout;

  ReminderCheckListener(SettingsLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    Intent intent = new Intent(layout.getContext(), WatchDogService.class);
    // These strings must match what WatchDogService handles. The listener also fires when
    // setChecked changes the state in code.
    intent.setAction(isChecked ? "action.reminder.start" : "action.reminder.stop");
    layout.getContext().startService(intent);
  }
}
