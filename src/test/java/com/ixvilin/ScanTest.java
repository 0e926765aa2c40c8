/*
 * Tests the garbage scan in two ways: through CleanActivity from launch to the result screen, and
 * through TaskHub alone. makeJunk lays out files of several kinds plus one installed package.
 * sizeByType sums the shared garbageItems by type so whole categories compare in one map. The
 * remaining tests cover check-box totals on the result list, ignore state kept in ApkCache across
 * scans, bytes claimed by two scan types, and the deep scan's selection.
 */
package com.ixvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.ui.view.CheckBox;
import com.ixvilin.app.ui.view.CheckStatus;
import com.ixvilin.app.ui.view.ResultLayout;
import com.ixvilin.app.ui.view.ScanningLayout;
import com.ixvilin.app.ui.view.garbage_list_view.GarbageListView;
import com.ixvilin.data.ApkCache;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.task.TaskEventListener;
import com.ixvilin.task.TaskHub;
import com.ixvilin.utils.SizeFormatter;
import com.fastcleannjgtfrtdhgfere.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The scan, from the launcher to the result screen, and the rules of what it takes. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

  /**
   * Sizes are binary, so KB is 1024 bytes and MB is 1024 KB.
   */
  private static final long KB = 1024;

  private static final long MB = 1024 * KB;

  @Before
  public void setUp() {
    IxviLinApplication.garbageItems.clear();
    // 8 GiB free lets the launch reach the scan without the short-storage confirm.
    TestSupport.storage(8L * 1024 * MB);
  }

  /** Garbage of six types; the app itself is the installed app whose package lies in Download. */
  private long makeJunk() throws Exception {
    // Installed, so its Android/data folder yields only cache, while uninstalled com.gone.app
    // counts as a leftover.
    TestSupport.install("com.example.game", "Game", false);
    File apk = new File(Environment.getExternalStorageDirectory(), "Download/ixvilin.apk");
    apk.getParentFile().mkdirs();
    // The copy's length is returned because the expected totals depend on it.
    Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
    TestSupport.file(".adcache/banner.png", 50 * KB);
    TestSupport.file("ads/splash.jpg", 30 * KB);
    TestSupport.file("Android/data/com.example.game/cache/img.dat", 300 * KB);
    // save.dat of the installed app is in no expected total; only that app's cache folder is
    // taken.
    TestSupport.file("Android/data/com.example.game/files/save.dat", 10 * KB);
    TestSupport.file("Android/data/com.gone.app/files/data.db", 200 * KB);
    TestSupport.file("Movies/film.mp4", 12 * MB);
    TestSupport.file("log/crash.log", 20 * KB);
    return apk.length();
  }

  /**
   * merge starts a type's total at its first item's size and adds each later size with Long::sum.
   */
  private static Map<Integer, Long> sizeByType() {
    Map<Integer, Long> sizes = new HashMap<>();
    for (GarbageItem item : IxviLinApplication.garbageItems) {
      sizes.merge(item.type, item.size, Long::sum);
    }
    return sizes;
  }

  /** Launches the app and waits until the scan leaves the view with the id on screen. */
  private static CleanActivity launchAndScan(int shownId) {
    CleanActivity activity = TestSupport.launch().get();
    View decor = activity.getWindow().getDecorView();
    TestSupport.waitFor(() -> decor.findViewById(shownId) != null);
    TestSupport.settle();
    // Fails if the scanning screen is still attached after settling, so the shown id must belong
    // to the finished screen.
    assertNull(TestSupport.find(decor, ScanningLayout.class));
    return activity;
  }

  @Test
  public void scanOfJunkReachesResultWithItsSizes() throws Exception {
    long apkSize = makeJunk();
    CleanActivity activity = launchAndScan(R.id.garbage_list);

    Map<Integer, Long> expected = new HashMap<>();
    // Type 1 is expected to total 50 + 30 = 80 KB from .adcache and ads. Type 16 holds only the 12
    // MB film, and save.dat is counted under no type.
    expected.put(1, 80 * KB);
    expected.put(2, apkSize);
    expected.put(4, 300 * KB);
    expected.put(16, 12 * MB);
    expected.put(32, 200 * KB);
    expected.put(64, 20 * KB);
    assertEquals(expected, sizeByType());

    // The title shows everything found, while the selection below leaves out the 12 MB film.
    long total = apkSize + 80 * KB + 300 * KB + 12 * MB + 200 * KB + 20 * KB;
    ResultLayout result = TestSupport.find(activity.getWindow().getDecorView(), ResultLayout.class);
    assertEquals(SizeFormatter.formatSize(total), result.titleView.getText().toString());
    // Big files are not selected by default.
    assertEquals("Selected " + SizeFormatter.formatSize(total - 12 * MB), summary(result));
    List<String> texts = TestSupport.texts(result);
    // The section header, its description and its 80.0 KB size must all be on screen.
    assertTrue(texts.toString(), texts.containsAll(List.of("广告垃圾", "无用的应用内广告,不影响使用", "80.0 KB")));
  }

  @Test
  public void emptyDeviceReachesEmptyResult() {
    // No process runs: Android answers null.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());
    // With no garbage, the scan ends on the ads list container, not on a result screen.
    CleanActivity activity = launchAndScan(R.id.ads_list_container);
    assertNull(TestSupport.find(activity.getWindow().getDecorView(), ResultLayout.class));
    assertTrue(IxviLinApplication.garbageItems.isEmpty());
  }

  @Test
  public void ticksOfItemAndSectionChangeTheSummary() throws Exception {
    long apkSize = makeJunk();
    CleanActivity activity = launchAndScan(R.id.garbage_list);
    ResultLayout result = TestSupport.find(activity.getWindow().getDecorView(), ResultLayout.class);
    // At the start every item is selected except the 12 MB film.
    long selected = apkSize + 80 * KB + 300 * KB + 200 * KB + 20 * KB;
    GarbageListView list = TestSupport.find(result, GarbageListView.class);

    // Unticking the 50 KB .adcache item lowers the summary by 50 KB. Its section becomes half
    // selected because ads/splash.jpg is still ticked.
    checkBox(list, ".adcache").performClick();
    assertEquals("Selected " + SizeFormatter.formatSize(selected - 50 * KB), summary(result));
    assertEquals(CheckStatus.HalfSelected, checkBox(list, "广告垃圾").getStatus());

    // A click on the half-selected header selects the whole section, restoring the start total. A
    // second click clears it, removing both ad items (80 KB) and leaving .adcache unselected.
    checkBox(list, "广告垃圾").performClick();
    assertEquals("Selected " + SizeFormatter.formatSize(selected), summary(result));
    checkBox(list, "广告垃圾").performClick();
    assertEquals("Selected " + SizeFormatter.formatSize(selected - 80 * KB), summary(result));
    assertEquals(CheckStatus.Unselected, checkBox(list, ".adcache").getStatus());
  }

  private static String summary(ResultLayout result) {
    return ((TextView) result.findViewById(R.id.selected_size)).getText().toString();
  }

  /** The check box of the list row (item or section header) that shows the text. */
  private static CheckBox checkBox(GarbageListView list, String text) {
    // Settles first so rows rebuilt by the last click are laid out. A row matches when one of its
    // texts equals the given text exactly, so headers match by title and items by their shown
    // name.
    TestSupport.settle();
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      List<String> texts = TestSupport.texts(row);
      CheckBox box = TestSupport.find(row, CheckBox.class);
      if (box != null && texts.contains(text)) {
        return box;
      }
    }
    throw new AssertionError("no row " + text);
  }

  /** Runs a scan through TaskHub alone and returns its items. */
  private static List<GarbageItem> scan(boolean deep) {
    // Collects the lists passed to onScanFinish; only the first is returned.
    List<List<GarbageItem>> found = new ArrayList<>();
    TaskEventListener listener = new TaskEventListener() {
      @Override
      public void onScanFinish(List<GarbageItem> items) {
        found.add(items);
      }
    };
    // The listener is removed after the wait, so repeated scans in one test do not pile up
    // listeners.
    TaskHub.instance.addListener(listener);
    TaskHub.instance.start(deep);
    TestSupport.waitFor(() -> !found.isEmpty());
    TaskHub.instance.removeListener(listener);
    return found.get(0);
  }

  private static GarbageItem item(List<GarbageItem> items, String name) {
    for (GarbageItem item : items) {
      // Matches by path suffix, so a folder item can be found by its last segments; items without
      // a path are skipped.
      if (item.path != null && item.path.endsWith(name)) {
        return item;
      }
    }
    return null;
  }

  @Test
  public void ignoredItemComesBackIgnoredUntilRestored() throws Exception {
    TestSupport.file("Movies/film.mp4", 12 * MB);
    GarbageItem film = item(scan(false), "film.mp4");
    assertFalse(film.ignored);
    // Ignore is recorded by path, key and flag. Later scans report the film ignored, also after
    // ApkCache.init(), until unignore with the same three values clears it.
    ApkCache.INSTANCE.ignore(film.path, film.key, film.flag);

    assertTrue(item(scan(false), "film.mp4").ignored);
    ApkCache.init();
    assertTrue(item(scan(false), "film.mp4").ignored);

    ApkCache.INSTANCE.unignore(film.path, film.key, film.flag);
    assertFalse(item(scan(false), "film.mp4").ignored);
  }

  @Test
  public void whatOneTypeTookIsNotCountedAgain() throws Exception {
    // Some bytes here could be claimed by two scan types. The test expects each to be counted
    // once, giving exactly four items.
    TestSupport.install("com.example.game", "Game", false);
    TestSupport.file("Android/data/com.example.game/cache/img.dat", 300 * KB);
    TestSupport.file("Android/data/com.example.game/cache/ads/ad.dat", 40 * KB);
    TestSupport.file("Android/data/com.gone.app/debug.log", 11 * MB);
    TestSupport.file("Android/data/com.gone.app/files/data.db", 200 * KB);

    List<GarbageItem> items = scan(false);
    assertEquals(4, items.size());
    // The ads folder inside the game cache is its own type-1 item, so the cache item counts only
    // img.dat's 300 KB, not 340 KB.
    assertEquals(1, item(items, "/ads").type);
    assertEquals(300 * KB, item(items, "com.example.game/cache").size);
    assertEquals("com.example.game", item(items, "com.example.game/cache").packageName);
    // The 11 MiB log is taken as type 16, so the com.gone.app leftover counts only data.db's 200
    // KB.
    assertEquals(16, item(items, "debug.log").type);
    assertEquals(200 * KB, item(items, "com.gone.app").size);
  }

  @Test
  public void deepScanSelectsWhatIsNotSelectedByDefault() throws Exception {
    TestSupport.file("Movies/film.mp4", 12 * MB);
    // The normal scan leaves the 12 MB film unticked; the deep scan ticks it while
    // selectedByDefault stays false.
    assertFalse(item(scan(false), "film.mp4").selected);
    GarbageItem film = item(scan(true), "film.mp4");
    assertFalse(film.selectedByDefault);
    assertTrue(film.selected);
  }
}
