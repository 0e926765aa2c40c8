/*
 * Robolectric tests of the cleaned screen's ads list and the app downloads it starts. Each test
 * launches CleanActivity, jumps to the cleaned result and waits for the first page of ads. Taps
 * only record service and activity starts; the helpers pop them and run the download service by
 * hand, since Robolectric does not run started services itself.
 */
package com.ixvilin;

import static com.ixvilin.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.ui.view.CleanedLayoutV2;
import com.ixvilin.data.ApkCache;
import com.ixvilin.download.AppDownloadService;
import com.ixvilin.download.DownloadTask;
import com.ixvilin.v_2_2.MultiCleanActivity;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.accessibility.hibernation.activity.BoosterHomeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The ads of the cleaned screen, paged from the stand-in server, and the downloads of their apps. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

  /**
   * The archive behind the Weather card; after the download, the test reads the cached file under
   * this key.
   */
  private static final String APK = "https://cdn.app-host.example/apk/com.example.weather.apk";

  private Application app;

  /** The stand-in server as the app's HTTPS proxy, started once for the run. */
  @BeforeClass
  public static void startServer() throws Exception {
    // Started once for the whole class and shared by every test.
    TestSupport.server();
  }

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Cleared so that scan results from an earlier test do not reach this one.
    IxviLinApplication.garbageItems.clear();
    // Passes TestSupport.storage 8 GiB, that is 8L << 30 = 8,589,934,592 bytes, before each test.
    TestSupport.storage(8L << 30);
  }

  /** The main screen after a clean (CleaningLayout's end), with the first page of ads in. */
  private RecyclerView cleanedScreen() {
    CleanActivity activity = TestSupport.launch().get();
    View screen = activity.getWindow().getDecorView();
    // Waits until the launched screen shows the empty_title string before jumping to the result.
    TestSupport.waitFor(() -> texts(screen).contains(app.getString(R.string.empty_title)));
    // Opens the cleaned result directly, with no clean having run.
    activity.showCleanedResult(null, 0, 0);
    RecyclerView list = TestSupport.find(screen, CleanedLayoutV2.class).adsListView;
    // More than one item means more than the footer alone; the absent loading text means the page
    // has finished.
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1
        && !texts(list).contains(app.getString(R.string.loading)));
    return list;
  }

  /** The card whose texts start with the text, scrolled to from the top of the list. */
  private static View card(RecyclerView list, String text) {
    // A large negative scroll reaches the top, since RecyclerView stops at its first item.
    list.scrollBy(0, -100000);
    // At most 100 steps of 50 px; a card further down than that fails the test.
    for (int i = 0; i < 100; i++) {
      for (int c = 0; c < list.getChildCount(); c++) {
        View child = list.getChildAt(c);
        // Matching by prefix lets a short text such as "Deep clean" find a card whose text goes
        // on.
        if (texts(child).stream().anyMatch(t -> t.startsWith(text))) {
          return child;
        }
      }
      list.scrollBy(0, 50);
    }
    throw new AssertionError("no card " + text);
  }

  private static TextView button(RecyclerView list, String title) {
    return card(list, title).findViewById(R.id.action_button);
  }

  /** Every text the list shows from top to bottom. */
  private static Set<String> scrollThrough(RecyclerView list) {
    // A set, so texts seen again after overlapping scroll steps count once.
    Set<String> seen = new HashSet<>();
    list.scrollBy(0, -100000);
    for (int i = 0; i < 100; i++) {
      seen.addAll(texts(list));
      list.scrollBy(0, 50);
    }
    return seen;
  }

  /** Runs the download service start that a tap asked for, as Android would. */
  private void runDownloadService() {
    // Pops recorded service starts until one targets AppDownloadService; other starts popped on
    // the way are dropped.
    for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
      if (AppDownloadService.class.getName().equals(i.getComponent().getClassName())) {
        // Creates the service and delivers the intent with flags 0 and start id 1, as the system
        // would.
        Robolectric.buildService(AppDownloadService.class, i).create().startCommand(0, 1);
        return;
      }
    }
    fail("no download asked for");
  }

  private Intent nextActivity() {
    // Pops the activity start that the last tap recorded; a missing one fails the test.
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertNotNull(intent);
    return intent;
  }

  @Test
  public void cleanedScreenPagesAdsAndRunsPromotions() {
    // An installed package, which the list must leave out.
    TestSupport.install("com.example.notes", "Notes", false);
    RecyclerView list = cleanedScreen();
    // page 1: 3 promotions and 9 apps less the installed one, and the footer
    assertEquals(12, list.getAdapter().getItemCount());

    // the end of the list asks for page 2
    list.scrollBy(0, 100000);
    // Page 2 adds two items, taking the count from 12 to 14.
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 14);
    // and page 3, the last, which names no next page
    list.scrollBy(0, 100000);
    // Page 3 adds one more, giving 15; further scrolling asks for nothing.
    TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 15);
    Set<String> seen = scrollThrough(list);
    for (String title : new String[]{"Weather", "Chess", "Puzzle", "Maps Lite", "Radio", "Recipes", "Podcasts",
        "Tidy your notifications", "Stubborn apps start again in the background"}) {
      assertTrue(title, seen.contains(title));
    }
    assertFalse(seen.contains("Notes"));

    // installed from elsewhere: its card goes
    TestSupport.install("com.example.weather", "Weather", false);
    // The package-added broadcast should remove the Weather card, taking the count from 15 to 14.
    app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather")));
    // Lets the main looper handle the broadcast before the count is checked.
    TestSupport.settle();
    assertEquals(14, list.getAdapter().getItemCount());
    assertFalse(scrollThrough(list).contains("Weather"));

    // Drops earlier activity starts so that nextActivity returns the one from this tap.
    shadowOf(app).clearNextStartedActivities();
    card(list, "Deep clean").performClick();
    Intent deep = nextActivity();
    assertEquals(MultiCleanActivity.class.getName(), deep.getComponent().getClassName());
    // The deep-clean card opens MultiCleanActivity with "deep" in its "type" extra.
    assertEquals("deep", deep.getStringExtra("type"));
    card(list, "Stubborn apps").performClick();
    assertEquals(BoosterHomeActivity.class.getName(), nextActivity().getComponent().getClassName());
    card(list, "Tidy your notifications").performClick();
    assertEquals("notification_promote", nextActivity().getStringExtra("type"));
  }

  @Test
  public void downloadButtonGoesFromDownloadToInstall() {
    RecyclerView list = cleanedScreen();
    assertEquals(app.getString(R.string.download), button(list, "Weather").getText().toString());

    button(list, "Weather").performClick();
    // The tap only asks for the service, so the helper runs it here.
    runDownloadService();
    // Runs the main-looper posts that update the button.
    shadowOf(Looper.getMainLooper()).idle();
    TextView button = button(list, "Weather");
    assertEquals(app.getString(R.string.downloading), button.getText().toString());
    // The button stays disabled while its download runs.
    assertFalse(button.isEnabled());

    String install = app.getString(R.string.install);
    TestSupport.waitFor(() -> install.equals(button(list, "Weather").getText().toString()));
    File apk = ApkCache.INSTANCE.getFile(APK);
    // The served archive is 200 × 1024 = 204,800 bytes.
    assertEquals(200 * 1024, apk.length());

    shadowOf(app).clearNextStartedActivities();
    // A tap on a downloaded app goes through the service again, which opens the installer for the
    // cached file.
    button(list, "Weather").performClick();
    runDownloadService();
    Intent installer = nextActivity();
    assertEquals(Intent.ACTION_VIEW, installer.getAction());
    assertEquals("application/vnd.android.package-archive", installer.getType());
    assertEquals(apk.getPath(), installer.getData().getPath());
  }

  @Test
  public void failedDownloadGivesTheButtonBack() {
    RecyclerView list = cleanedScreen();
    // A card whose download this test expects to fail.
    button(list, "Gone Player").performClick();
    runDownloadService();
    // Waits until the service no longer counts the package as downloading, then lets the screen
    // catch up.
    TestSupport.waitFor(() -> !AppDownloadService.isDownloading("com.example.gone"));
    TestSupport.settle();

    TextView button = button(list, "Gone Player");
    assertEquals(app.getString(R.string.download), button.getText().toString());
    assertTrue(button.isEnabled());
    // A failed download leaves the package not downloaded and nothing cached under its URL.
    assertFalse(AppDownloadService.isDownloaded("com.example.gone"));
    assertNull(ApkCache.INSTANCE.getFile("https://cdn.app-host.example/download/com.example.gone"));

    // A file other than the one whose MD5 the task names fails too.
    DownloadTask task = new DownloadTask();
    task.packageName = "com.example.other";
    task.url = "https://cdn.app-host.example/apk/com.example.other.apk";
    // A digest that the served file is expected not to match.
    task.md5 = "a1a2d1210a6ca417024b9df4e9f815dd";
    Intent intent = new Intent("app.download.download").putExtra("task", task);
    Robolectric.buildService(AppDownloadService.class, intent).create().startCommand(0, 1);
    TestSupport.waitFor(() -> !AppDownloadService.isDownloading(task.packageName));
    assertFalse(AppDownloadService.isDownloaded(task.packageName));
    assertNull(ApkCache.INSTANCE.getFile(task.url));
  }

  @Test
  public void autoInstallOpensTheInstallerOnceDownloaded() {
    DownloadTask task = new DownloadTask();
    task.packageName = "com.example.update";
    task.url = "https://cdn.app-host.example/update/update.apk";
    // With autoInstall set, the installer opens with no second tap.
    task.autoInstall = true;
    Intent intent = new Intent("app.download.download").putExtra("task", task);
    Robolectric.buildService(AppDownloadService.class, intent).create().startCommand(0, 1);

    // Polls until an activity start is recorded, which happens once the download ends.
    TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent installer = nextActivity();
    assertEquals(Intent.ACTION_VIEW, installer.getAction());
    assertEquals(ApkCache.INSTANCE.getFile(task.url).getPath(), installer.getData().getPath());
  }
}
