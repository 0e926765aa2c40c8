/*
 * Drives the screens of MultiCleanActivity under Robolectric. Each test opens one screen, either
 * by tapping a main-screen button and replaying the intent it asked to start, or by building the
 * activity with a "type" extra. It then taps views and checks what the screen shows, starts or
 * broadcasts. Robolectric records started activities, services and broadcasts instead of running
 * them, so the tests read those queues and, where the effect matters, hand the recorded intent to
 * the service themselves. TestSupport supplies the server, fake packages, looper pacing and the
 * reading of shown texts.
 */
package com.ixvilin;

import static com.ixvilin.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.WatchDogService;
import com.ixvilin.app.ui.view.IgnoreLayout;
import com.ixvilin.app.ui.view.UninstallListView;
import com.ixvilin.data.ApkCache;
import com.ixvilin.download.AppDownloadService;
import com.ixvilin.download.DownloadTask;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.Preferences;
import com.ixvilin.v_2_2.MultiCleanActivity;
import com.fastcleannjgtfrtdhgfere.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The screens the menu, the settings and the cleaned screen open in MultiCleanActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  /**
   * The current Robolectric application, set again in setUp; its shadow holds the queues of
   * started activities, services and broadcasts that the helpers read.
   */
  private Application app;

  @BeforeClass
  public static void startServer() throws Exception {
    // Runs before any test in the class, so the app-list and download tests can reach the server;
    // TestSupport starts it only once per JVM.
    TestSupport.server();
  }

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // garbageItems is static, so the items ignoreListRestoresIgnoredItems adds could otherwise
    // still be listed when a later test runs.
    IxviLinApplication.garbageItems.clear();
  }

  /** Taps the main screen's menu button and starts the MultiCleanActivity that it asks for. */
  private CleanActivity open(int menuButton) {
    // The main screen comes up by the launcher path, with the storage permission granted if it
    // asks.
    CleanActivity main = TestSupport.launch().get();
    main.findViewById(menuButton).performClick();
    // The menu button starts the screen for a result, so its intent sits in the main activity's
    // for-result queue.
    Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
    // Empties the application's queue of started activities, so a later getNextStartedActivity
    // sees only what the opened screen itself starts, such as the uninstall request.
    shadowOf(app).clearNextStartedActivities();
    // Robolectric records a start without performing it, so the recorded intent is replayed here
    // to build and resume the real screen.
    CleanActivity activity = Robolectric.buildActivity(MultiCleanActivity.class, intent).setup().get();
    // Two seconds of main-looper time let the screen's posted work and entry animations finish
    // before any tap.
    TestSupport.settle();
    return activity;
  }

  /** The screen named by the type, started as CleanActivity.showLayout starts it. */
  private CleanActivity open(String type) {
    Intent intent = new Intent(app, MultiCleanActivity.class).putExtra("type", type);
    CleanActivity activity = Robolectric.buildActivity(MultiCleanActivity.class, intent).setup().get();
    TestSupport.settle();
    return activity;
  }

  private List<String> startedServiceActions() {
    List<String> actions = new ArrayList<>();
    // Pops the queue until it is empty, so a call whose result is ignored simply discards services
    // started while the screen opened.
    for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
      actions.add(i.getAction());
    }
    return actions;
  }

  private int shortcutBroadcasts() {
    int n = 0;
    // Counts every shortcut broadcast since the test began, not only new ones, so a count staying
    // at 1 shows a later step sent none.
    for (Intent i : shadowOf(app).getBroadcastIntents()) {
      if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
        n++;
      }
    }
    return n;
  }

  @Test
  public void appListShowsTheAdServersAppsNotInstalled() {
    // Notes is installed, so the list must leave it out, while Weather is expected from the
    // server's app list.
    TestSupport.install("com.example.notes", "Notes", false);
    CleanActivity activity = open(R.id.app_list);
    View list = activity.findViewById(R.id.ads_list_view);
    // The list fills from the network, so the test waits for it rather than reading it at once.
    TestSupport.waitFor(() -> texts(list).contains("Weather"));
    assertFalse(texts(list).contains("Notes"));
    activity.findViewById(R.id.back).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void uninstallListsUserAppsAsksSystemToUninstallAndFollowsRemoval() {
    // Only Alpha gets package stats: 1 MB of code plus 512 KB of data, which its row should show
    // as 1.5 MB beside version 1.0 from TestSupport.install.
    PackageInfo a = TestSupport.install("com.example.alpha", "Alpha", false);
    PackageStats stats = new PackageStats("com.example.alpha");
    stats.codeSize = 1024 * 1024;
    stats.dataSize = 512 * 1024;
    shadowOf(app.getPackageManager()).addPackage(a, stats);
    TestSupport.install("com.example.beta", "Beta", false);
    TestSupport.install("com.example.gamma", "Gamma", false);
    // Flagged FLAG_SYSTEM, so the uninstall list must not offer it and only three rows are
    // expected.
    TestSupport.install("com.example.system", "System", true);

    CleanActivity activity = open(R.id.uninstall);
    View screen = activity.getWindow().getDecorView();
    UninstallListView list = TestSupport.find(screen, UninstallListView.class);
    assertEquals(3, list.getAdapter().getItemCount());
    List<String> shown = texts(list);
    assertTrue(shown.toString(), shown.containsAll(List.of("Alpha", "Beta", "Gamma")));
    assertFalse(shown.contains("System"));
    assertTrue(shown.toString(), shown.contains("Version 1.0 · 1.5 MB"));

    // The test does not fix the row order, so the second row's title is read back and the expected
    // package derived from it, for example Beta gives com.example.beta.
    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
    row.itemView.findViewById(R.id.action_button).performClick();
    // Uninstalling goes through the system: the screen starts ACTION_DELETE with a package URI
    // whose scheme-specific part is the package name.
    Intent delete = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DELETE, delete.getAction());
    String asked = delete.getData().getSchemeSpecificPart();
    String rowTitle = ((TextView) row.itemView.findViewById(R.id.title)).getText().toString();
    assertEquals("com.example." + rowTitle.toLowerCase(), asked);

    // Mimics the system finishing the uninstall: the package leaves the package manager and the
    // removal broadcast reaches the screen, which must drop that row.
    shadowOf(app.getPackageManager()).removePackage(asked);
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + asked)));
    TestSupport.settle();
    assertEquals(2, list.getAdapter().getItemCount());
  }

  @Test
  public void settingsShortcutIsCreatedOnConfirmOnly() {
    CleanActivity activity = open(R.id.settings);
    View screen = activity.getWindow().getDecorView();

    // The shortcut tap opens a confirmation; only its confirm button sends the launcher broadcast
    // and the toast.
    screen.findViewById(R.id.shortcut).performClick();
    screen.findViewById(R.id.confirm).performClick();
    TestSupport.settle();
    assertEquals(1, shortcutBroadcasts());
    assertEquals("Shortcut created", ShadowToast.getTextOfLatestToast());

    // Clears recorded toasts, so a null latest toast below shows that the cancel path made none.
    ShadowToast.reset();
    screen.findViewById(R.id.shortcut).performClick();
    screen.findViewById(R.id.cancel).performClick();
    TestSupport.settle();
    assertEquals(1, shortcutBroadcasts());
    assertNull(ShadowToast.getLatestToast());
  }

  @Test
  public void settingsCheckBoxesTellWatchDogWhichStoresThem() {
    CleanActivity activity = open("setting");
    startedServiceActions();
    activity.findViewById(R.id.storage_bar).performClick();
    activity.findViewById(R.id.reminder).performClick();
    List<String> actions = startedServiceActions();
    // One service start per checkbox, in tap order.
    assertEquals(List.of("actions.storage.show", "action.reminder.stop"), actions);

    // Each recorded action goes to a fresh WatchDogService, since Robolectric does not run started
    // services, to check that the service stores the setting.
    for (String action : actions) {
      Intent intent = new Intent(app, WatchDogService.class).setAction(action);
      Robolectric.buildService(WatchDogService.class, intent).create().startCommand(0, 1);
    }
    assertTrue(Preferences.getBoolean("xi", false));
    assertTrue(Preferences.getBoolean("zhe", false));
  }

  @Test
  public void ignoreListRestoresIgnoredItems() {
    // Three APK items of type 2; one.apk and two.apk are marked ignored both on the item and in
    // ApkCache, kept.apk in neither.
    for (String name : new String[]{"one.apk", "two.apk", "kept.apk"}) {
      GarbageItem item = new GarbageItem();
      item.type = 2;
      item.title = name;
      item.path = "/sdcard/" + name;
      item.key = name;
      item.size = 1000;
      item.ignored = !name.equals("kept.apk");
      if (item.ignored) {
        // flag keeps its default value, and the same path, key and flag are used again for the
        // isIgnored check.
        ApkCache.INSTANCE.ignore(item.path, item.key, item.flag);
      }
      IxviLinApplication.garbageItems.add(item);
    }
    CleanActivity activity = open("setting");
    activity.findViewById(R.id.ignore).performClick();
    TestSupport.settle();
    View screen = activity.getWindow().getDecorView();
    List<String> shown = texts(screen);
    assertTrue(shown.toString(), shown.containsAll(List.of("one.apk", "two.apk")));
    assertFalse(shown.contains("kept.apk"));

    // Restore also needs a confirm, after which every item must be un-ignored in memory and in
    // ApkCache, and the rows must leave the screen.
    screen.findViewById(R.id.restore).performClick();
    screen.findViewById(R.id.confirm).performClick();
    TestSupport.settle();
    for (GarbageItem item : IxviLinApplication.garbageItems) {
      assertFalse(item.title, item.ignored);
      assertFalse(item.title, ApkCache.INSTANCE.isIgnored(item.path, item.key, item.flag));
    }
    shown = texts(screen);
    assertFalse(shown.toString(), shown.contains("one.apk") || shown.contains("two.apk"));

    // Back closes the ignore layout inside the same activity rather than finishing it.
    activity.onBackPressed();
    TestSupport.settle();
    assertNull(TestSupport.find(screen, IgnoreLayout.class));
    assertFalse(activity.isFinishing());
  }

  @Test
  public void notificationPromoteDownloadsTheInboxApp() {
    CleanActivity activity = open("notification_promote");
    startedServiceActions();
    // The tap should start the download service with a DownloadTask for the promoted package.
    activity.findViewById(R.id.download).performClick();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals("app.download.download", started.getAction());
    assertEquals("com.wandoujia.notification",
        ((DownloadTask) started.getSerializableExtra("task")).packageName);
    // Half a second of main-looper time lets the screen finish itself after the download starts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertTrue(activity.isFinishing());
    // The stand-in CDN answers over TLS alone.
    Robolectric.buildService(AppDownloadService.class, started).create().startCommand(0, 1);
    // Waits, for up to 600 looper rounds, until the service run above reports the package
    // downloaded.
    TestSupport.waitFor(() -> AppDownloadService.isDownloaded("com.wandoujia.notification"));
  }
}
