/*
 * Exercises WatchDogService by delivering start commands to fresh service instances and checking
 * the preferences, alarms, notifications and started activities they leave, plus the update dialog
 * on the main screen. A null action runs the periodic check. Its outcome depends on the hour, free
 * storage, running processes, memory and the sticky battery broadcast, so each test sets these
 * first; atHour moves the default time zone, not the clock. Reminders share notification id 10000,
 * so a new one replaces the old. Static state and the background pool are reset or drained around
 * each test.
 */
package com.ixvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.WatchDogService;
import com.ixvilin.app.reminder.ReminderScheduler;
import com.ixvilin.app.reminder.ShortcutNotifier;
import com.ixvilin.app.reminder.UpdateReminder;
import com.ixvilin.app.ui.view.UpdateDialog;
import com.ixvilin.data.ApkCache;
import com.ixvilin.download.AppDownloadService;
import com.ixvilin.download.DownloadTask;
import com.ixvilin.update.UpdateInfo;
import com.ixvilin.utils.FileHasher;
import com.ixvilin.utils.Preferences;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.accessibility.hibernation.activity.BoosterHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

/** The watchdog's start commands, its reminders and notifications, and the update job. */
@RunWith(RobolectricTestRunner.class)
public class WatchDogTest {

  /**
   * The update URL the night task should fetch, also the key under which ApkCache stores the
   * downloaded file.
   */
  private static final String APK = "https://cdn.app-host.example/ixvilin/ixvilin-224.apk";

  /**
   * Taken when the test instance is made, before setUp calls atHour, and put back in tearDown.
   */
  private final TimeZone zone = TimeZone.getDefault();
  private Application app;

  @BeforeClass
  public static void startServer() throws Exception {
    TestSupport.server();
  }

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // 8 GB free of 32 GB is 25%, far above the 1 GB storageBelowTenPercentPostsReminder uses.
    TestSupport.storage(8L << 30);
    // A static field, so an update set by an earlier test would otherwise reach the main screen in
    // later ones.
    UpdateReminder.updateInfo = null;
    // Screens of earlier tests were never paused; no screen is open here.
    CleanActivity.activeCount = 0;
    // 9 o'clock: no timed scan, no night task.
    atHour(9);
  }

  @After
  public void tearDown() {
    // Night tasks still running would change the next test's update information.
    ThreadPoolExecutor pool = (ThreadPoolExecutor) IxviLinApplication.backgroundExecutor;
    // Waits until the shared background pool has no running or queued task.
    TestSupport.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    TimeZone.setDefault(zone);
  }

  /** Moves the default time zone so that Calendar reads the hour now. */
  private static void atHour(int hour) {
    // currentTimeMillis / 3600000 % 24 is the UTC hour; adding 36 keeps the sum positive before
    // the modulo, giving an offset from -12 to +11. For hour 9 at 03:xx UTC: (9 - 3 + 36) % 24 =
    // 18, minus 12 is +6, and UTC+6 reads 9.
    int offset = (int) ((hour - System.currentTimeMillis() / 3600000 % 24 + 36) % 24) - 12;
    TimeZone.setDefault(new SimpleTimeZone(offset * 3600000, "test"));
  }

  /** A start command as Android delivers it. */
  private void command(Intent intent) {
    // Each call builds a new service and runs onCreate then onStartCommand with flags 0 and start
    // id 1, so no field carries over between commands.
    Robolectric.buildService(WatchDogService.class, intent).create().startCommand(0, 1);
  }

  private void command(String action) {
    command(new Intent(app, WatchDogService.class).setAction(action));
  }

  private NotificationManager notifications() {
    return app.getSystemService(NotificationManager.class);
  }

  private String subTitle(Notification notification) {
    // The RemoteViews are inflated into a throwaway parent so the sub_title text can be read as
    // shown.
    View view = notification.contentView.apply(app, new FrameLayout(app));
    return ((TextView) view.findViewById(R.id.sub_title)).getText().toString();
  }

  private Intent nextActivity() {
    // Pops the application's queue of started activities, so each call sees the next one.
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void startCommandsStoreSettingsPostAndOpen() {
    // Stopping sets "zhe"; starting clears it and sets an RTC alarm more than 50 seconds ahead
    // that starts the watchdog again.
    command("action.reminder.stop");
    assertTrue(Preferences.getBoolean("zhe", false));
    command("action.reminder.start");
    // The default of true shows the value was written as false rather than missing.
    assertEquals(false, Preferences.getBoolean("zhe", true));
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    assertEquals(AlarmManager.RTC, alarm.getType());
    assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 50000);
    assertEquals(WatchDogService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

    // Showing the storage bar toasts and posts an ongoing notification whose id is the hash of
    // ShortcutNotifier's class name; it is posted asynchronously, hence the wait.
    command("actions.storage.show");
    assertEquals(app.getString(R.string.reminder_enable_toast), ShadowToast.getTextOfLatestToast());
    int id = ShortcutNotifier.class.getName().hashCode();
    TestSupport.waitFor(() -> shadowOf(notifications()).getNotification(id) != null);
    Notification storage = shadowOf(notifications()).getNotification(id);
    assertTrue((storage.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    // 32.0 GB is the total size TestSupport.storage registers.
    assertEquals(app.getString(R.string.storage_status_sub_title, "32.0 GB"), subTitle(storage));
    command("actions.storage.hide");
    assertNull(shadowOf(notifications()).getNotification(id));

    // A tap on the storage notification opens the main screen with source notification_shortcut.
    command(new Intent(app, WatchDogService.class).setAction("actions.storage.click"));
    Intent open = nextActivity();
    assertEquals(CleanActivity.class.getName(), open.getComponent().getClassName());
    assertEquals("notification_shortcut", open.getStringExtra("source"));
    // With reminder.acc set, a reminder tap opens BoosterHomeActivity; without it, the main screen
    // with source notification_push.
    command(new Intent(app, WatchDogService.class).setAction("actions.reminder.click").putExtra("reminder.acc", true));
    assertEquals(BoosterHomeActivity.class.getName(), nextActivity().getComponent().getClassName());
    command("actions.reminder.click");
    open = nextActivity();
    assertEquals(CleanActivity.class.getName(), open.getComponent().getClassName());
    assertEquals("notification_push", open.getStringExtra("source"));
  }

  @Test
  public void storageBelowTenPercentPostsReminder() {
    // 1 GB free of 32 GB is 1/32, about 3.1%, below the ten percent in the test name.
    TestSupport.storage(1L << 30);
    // The cast picks the String overload; a null action runs the periodic check.
    command((String) null);
    Notification reminder = shadowOf(notifications()).getNotification(10000);
    assertEquals("可用存储空间不足3%，点击清理", subTitle(reminder));
    // A reminder shows its action button.
    View button = reminder.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.action_button);
    assertEquals(View.VISIBLE, button.getVisibility());
  }

  @Test
  public void lowMemoryLowBatteryAndChargingHotPostBoosterReminders() {
    // A cached background process, the one app the reminder texts count.
    ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 2, new String[]{"com.example.game"});
    game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
    ActivityManager activityManager = app.getSystemService(ActivityManager.class);
    shadowOf(activityManager).setProcesses(Collections.singletonList(game));
    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
    // 2 GB of 4 GB available is 50%, so memory is not what the first two checks report.
    memory.totalMem = 4L << 30;
    memory.availMem = 2L << 30;
    shadowOf(activityManager).setMemoryInfo(memory);
    // Level 15 of scale 100 while discharging; temperature is in tenths of a degree, so 300 is
    // 30.0.
    battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
    command((String) null);
    assertEquals("有 1 个应用正在后台耗电", subTitle(shadowOf(notifications()).getNotification(10000)));
    // Charging at 480 tenths is 48.0, which the hot reminder's text must contain.
    battery(80, BatteryManager.BATTERY_STATUS_CHARGING, 480);
    command((String) null);
    Notification hot = shadowOf(notifications()).getNotification(10000);
    assertTrue(subTitle(hot).contains("48.0"));
    // 400 MB of 4 GB is about 9.8% available, which brings on the memory reminder.
    memory.availMem = 400L << 20;
    shadowOf(activityManager).setMemoryInfo(memory);
    command((String) null);
    assertEquals("有 1 个应用可清理加速", subTitle(shadowOf(notifications()).getNotification(10000)));
    // Each reminder replaced the one before.
    assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
  }

  @Test
  public void sleepReminderStopsAfterThreeUntappedOnesAndOneReminderStands() {
    ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 2, new String[]{"com.example.game"});
    game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
    shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(game));
    battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
    PowerManager power = app.getSystemService(PowerManager.class);
    // Screen off at 23 o'clock, with a cached app and low battery, sets up the sleep reminder.
    shadowOf(power).turnScreenOn(false);
    atHour(23);
    List<Boolean> posted = new ArrayList<>();
    Notification last = null;
    // Five simulated nights; posted records whether a night put up a new notification object
    // rather than leaving the previous one.
    for (int night = 0; night < 5; night++) {
      if (night == 4) {
        // The user, screen on, taps the reminder: it goes, and the count starts again.
        shadowOf(power).turnScreenOn(true);
        // A tap naming the sleep reminder with reminder.acc set cancels it, as the null check
        // below confirms.
        command(new Intent(app, WatchDogService.class).setAction("actions.reminder.click")
            .putExtra("reminder.name", "休眠手机中的自启应用，防止夜晚掉电").putExtra("reminder.acc", true));
        assertNull(shadowOf(notifications()).getNotification(10000));
        shadowOf(power).turnScreenOn(false);
      }
      // A day since the last sleep reminder.
      Preferences.putLong(ReminderScheduler.class.getName() + ".BS", 0L);
      command((String) null);
      Notification now = shadowOf(notifications()).getNotification(10000);
      // A different object means a fresh post; the same object means the earlier reminder still
      // stands.
      posted.add(now != null && now != last);
      last = now;
      assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }
    // Nights 0 to 2 post; night 3 posts nothing after three untapped reminders, so night 2's
    // stays; after the tap, night 4 posts again.
    assertEquals(List.of(true, true, true, false, true), posted);
    assertEquals("点击休眠手机中的 1 个自启应用", subTitle(last));
  }

  private void battery(int level, int status, int temperature) {
    // Sticky, so code that reads the battery by registering for ACTION_BATTERY_CHANGED gets these
    // values at once; scale 100 makes level a percentage.
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
        .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
        .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature));
  }

  @Test
  public void timedScanWithMuchJunkRecordsReminder() throws Exception {
    // 11 o'clock, unlike 9 in setUp, makes the periodic check run the timed scan, and a 250 MB
    // movie gives it much to find.
    atHour(11);
    TestSupport.file("Movies/film.mkv", 250L << 20);
    command((String) null);
    // "shi" is written by the background scan, so the test waits for it, then checks it holds a
    // time from this run.
    TestSupport.waitFor(() -> Preferences.getLong("shi") > 0);
    // CleanupCheckTask ends after runChecks, when ReminderNotification posts nothing.
    assertTrue(System.currentTimeMillis() - Preferences.getLong("shi") < 60000);
  }

  @Test
  public void nightTaskFetchesUpdateAndDownloadsIt() throws Exception {
    // 23 o'clock makes the periodic check start the night task, which fetches the update
    // information on the background pool.
    atHour(23);
    command((String) null);
    // peek leaves the intent queued, so the next line can take it.
    TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
    Intent download = shadowOf(app).getNextStartedService();
    assertEquals("app.download.download", download.getAction());
    assertEquals(APK, ((DownloadTask) download.getSerializableExtra("task")).url);
    assertEquals("224", UpdateReminder.updateInfo.version);
    Robolectric.buildService(AppDownloadService.class, download).create().startCommand(0, 1);
    TestSupport.waitFor(() -> AppDownloadService.isDownloaded("com.ixvilin"));
    // The downloaded file in ApkCache must hash to the MD5 the update information gave.
    assertEquals(UpdateReminder.updateInfo.md5, FileHasher.md5(ApkCache.INSTANCE.getFile(APK)));
  }

  /** A cached update whose MD5 matches, and the storage bar already on. */
  private File cachedUpdate() throws Exception {
    // The path ApkCache uses for the URL; three bytes suffice because the MD5 below is taken from
    // this same file and so matches.
    File apk = ApkCache.INSTANCE.fileFor(APK);
    apk.getParentFile().mkdirs();
    Files.write(apk.toPath(), new byte[]{1, 2, 3});
    UpdateInfo update = new UpdateInfo();
    update.url = APK;
    update.version = "224";
    update.title = "IxviLin 2.3";
    update.description = "Faster";
    update.md5 = FileHasher.md5(apk);
    // Setting the static field directly gives the main screen a ready update without running the
    // night task.
    UpdateReminder.updateInfo = update;
    Preferences.putBoolean("xi", true);
    return apk;
  }

  @Test
  public void updateDialogOnBackInstallsCachedApk() throws Exception {
    File apk = cachedUpdate();
    CleanActivity activity = TestSupport.launch().get();
    // With a cached update, back on the main screen shows the full update dialog.
    activity.onBackPressed();
    UpdateDialog dialog = TestSupport.find(activity.getWindow().getDecorView(), UpdateDialog.class);
    assertEquals("IxviLin 2.3", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    dialog.findViewById(R.id.content_install).performClick();
    // Install starts ACTION_VIEW on the cached file's path.
    Intent install = nextActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals(apk.getPath(), install.getData().getPath());
    TestSupport.settle();
    assertNull(TestSupport.find(activity.getWindow().getDecorView(), UpdateDialog.class));
  }

  @Test
  public void updateSnackAfterTenSecondsIgnoredOnceAndForAll() throws Exception {
    cachedUpdate();
    CleanActivity activity = TestSupport.launch().get();
    // Ten seconds after launch the dialog appears in its snack form, with the full content hidden.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    UpdateDialog dialog = TestSupport.find(activity.getWindow().getDecorView(), UpdateDialog.class);
    assertEquals(View.GONE, dialog.findViewById(R.id.dialog_content).getVisibility());
    // Ignoring in the snack dismisses it, and the back press below shows the version is not
    // offered again.
    dialog.findViewById(R.id.snack_ignore).performClick();
    TestSupport.settle();
    assertNull(TestSupport.find(activity.getWindow().getDecorView(), UpdateDialog.class));
    // The same version is offered once: back no longer shows it.
    activity.onBackPressed();
    assertNull(TestSupport.find(activity.getWindow().getDecorView(), UpdateDialog.class));
  }
}
