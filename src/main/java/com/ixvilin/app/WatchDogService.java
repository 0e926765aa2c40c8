/*
 * Background service that acts on notification actions. On every start command it runs the
 * reminder, shortcut and update checks, then re-arms an AlarmManager alarm one minute ahead that
 * restarts this same service. START_STICKY asks the system to recreate it after it is killed. A
 * PeriodicTimer with a one-minute period lives from onCreate until onDestroy.
 */
package com.ixvilin.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.ixvilin.app.reminder.ReminderScheduler;
import com.ixvilin.app.reminder.ShortcutNotifier;
import com.ixvilin.app.reminder.UpdateReminder;
import com.ixvilin.app.ui.NotificationBuilder;
import com.ixvilin.log.builder.ClickLogBuilder;
import com.ixvilin.utils.PeriodicTimer;
import com.ixvilin.utils.Preferences;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.accessibility.hibernation.activity.BoosterHomeActivity;
import com.wandoujia.logv3.model.packages.ViewLogPackage;

public class WatchDogService extends Service {

  /**
   * Null before onCreate and again after onDestroy.
   */
  public PeriodicTimer alarmTimer;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    alarmTimer = new PeriodicTimer(this, DateUtils.MINUTE_IN_MILLIS);
    alarmTimer.start();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    alarmTimer.stop();
    alarmTimer = null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Intents without an action, such as those from start() or the alarm, skip the switch and only
    // run the checks below.
    if (intent != null && intent.getAction() != null) {
      switch (intent.getAction()) {
        // The reminder start and stop actions set the "zhe" preference to false and true
        // respectively.
        case "action.reminder.start":
          Preferences.putBoolean("zhe", false);
          break;
        case "action.reminder.stop": {
          Preferences.putBoolean("zhe", true);
          break;
        }
        // Show writes true to "xi" and confirms with a toast; hide writes false.
        case "actions.storage.show": {
          Toast.makeText(this, R.string.reminder_enable_toast, Toast.LENGTH_SHORT).show();
          Preferences.putBoolean("xi", true);
          break;
        }
        case "actions.storage.hide": {
          Preferences.putBoolean("xi", false);
          break;
        }
        // Dismisses the notification and opens CleanActivity in a new task with source
        // "notification_shortcut", which CleanActivity logs as a notification launch.
        case "actions.storage.click": {
          NotificationBuilder.dismiss(this);
          Intent activityIntent = new Intent();
          activityIntent.setClass(this, CleanActivity.class);
          activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          activityIntent.putExtra("source", "notification_shortcut");
          startActivity(activityIntent);
          new ClickLogBuilder()
              .setTitle(intent.getStringExtra("title"))
              .setAction(ViewLogPackage.Action.SCAN)
              .setName("SHORTCUT_NOTIFICATION")
              .setElement(ViewLogPackage.Element.NOTIFICATION)
              .send();
          break;
        }
        case "actions.reminder.click": {
          NotificationBuilder.dismiss(this);
          Intent activityIntent = new Intent();
          // A true "reminder.acc" extra opens the booster home screen instead of the cleaner.
          if (intent.getBooleanExtra("reminder.acc", false)) {
            activityIntent.setClass(this, BoosterHomeActivity.class);
          } else {
            activityIntent.setClass(this, CleanActivity.class);
          }
          activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          activityIntent.putExtra("source", "notification_push");
          startActivity(activityIntent);
          // Only a reminder whose name equals this fixed text resets the value stored under
          // sleepReminderMissKey to 0; the pending reminder is cancelled for every reminder click.
          if ("休眠手机中的自启应用，防止夜晚掉电".equals(intent.getStringExtra("reminder.name"))) {
            Preferences.putLong(ReminderScheduler.sleepReminderMissKey, 0L);
          }
          ReminderScheduler.cancelReminder();
          new ClickLogBuilder()
              .setTitle(intent.getStringExtra("title"))
              .setAction(ViewLogPackage.Action.SCAN)
              .setName("CONTEXT_NOTIFICATION")
              .setElement(ViewLogPackage.Element.NOTIFICATION)
              .send();
          break;
        }
        default:
          break;
      }
    }
    // Runs on every start command, whatever the action.
    ReminderScheduler.runChecks(this);
    ShortcutNotifier.showOrNotify();
    UpdateReminder.runNightTask(this);
    scheduleNextAlarm();
    return START_STICKY;
  }

  /**
   * The same component and request code 0 with FLAG_UPDATE_CURRENT reuse one PendingIntent, so
   * each call replaces the earlier alarm instead of adding another. RTC does not wake a sleeping
   * device.
   */
  private void scheduleNextAlarm() {
    Intent intent = new Intent();
    intent.setClass(this, WatchDogService.class);
    PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS, pendingIntent);
  }

  /**
   * Sends a start command with no action; onCreate runs only when the service is not already
   * running, but onStartCommand runs on every call.
   */
  public static void start(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, WatchDogService.class);
    context.startService(intent);
  }
}
