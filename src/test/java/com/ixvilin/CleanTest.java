/*
 * Drives the result screen reached after a launcher start through the per-item detail dialog and
 * both clean paths. Each test checks files on external storage, flags on the shared
 * IxviLinApplication.garbageItems list, and the views left on screen. setUp creates four files,
 * and resultScreen launches and waits for the scan to place a ResultLayout. The helpers then tap
 * rows and buttons, settling pending UI work after each click. The deep clean test builds the
 * started MultiCleanActivity itself and feeds its result back to the first activity by hand.
 */
package com.ixvilin;

import static com.ixvilin.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.ui.view.CleanedLayoutV2;
import com.ixvilin.app.ui.view.ConfirmDialog;
import com.ixvilin.app.ui.view.DeepCleanLayout;
import com.ixvilin.app.ui.view.GarbageDialog;
import com.ixvilin.app.ui.view.GarbageIgnoreConfirmDialog;
import com.ixvilin.app.ui.view.GarbageReportDialog;
import com.ixvilin.app.ui.view.ResultLayout;
import com.ixvilin.app.ui.view.SettingsLayout;
import com.ixvilin.app.ui.view.garbage_list_view.GarbageListView;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.Preferences;
import com.ixvilin.utils.SizeFormatter;
import com.ixvilin.v_2_2.MultiCleanActivity;
import com.fastcleannjgtfrtdhgfere.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Garbage detail, clean and deep clean, from the result screen of a launcher start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CleanTest {

  /**
   * These files are created anew before each test. Tests assert whether each still exists after a
   * clean or ignore, and look up the matching GarbageItem by its path.
   */
  private File log;
  private File tmp;
  private File big;
  /**
   * leftover holds the com.gone.app directory two levels above x.dat, not the file itself. The
   * scan lists the leftover under that folder path, so item() finds it only by this path.
   */
  private File leftover;
  private CleanActivity activity;

  /**
   * Started once for the whole class, before any test launches the app.
   */
  @BeforeClass
  public static void startServer() throws Exception {
    TestSupport.server();
  }

  @Before
  public void setUp() throws Exception {
    // 8L << 30 is 8 GiB of free storage. That is enough for launch to skip the short-storage
    // confirm that LaunchTest triggers with 20 MiB.
    TestSupport.storage(8L << 30);
    log = TestSupport.file("a.log", 3000);
    tmp = TestSupport.file("b.tmp", 5000);
    // 20L << 20 is 20 MiB, large enough to be listed as a big file, and big files are left
    // unselected by the normal scan.
    big = TestSupport.file("Movies/big.mp4", 20L << 20);
    leftover = TestSupport.file("Android/data/com.gone.app/files/x.dat", 7000).getParentFile().getParentFile();
  }

  /**
   * Launches the app and polls until the scan swaps a ResultLayout into the window, then settles
   * pending UI work. It keeps the activity in the field for the other helpers. The view is looked
   * up again at the end because the polling lambda does not hand it back.
   */
  private ResultLayout resultScreen() {
    activity = TestSupport.launch().get();
    TestSupport.waitFor(() -> find(activity, ResultLayout.class) != null);
    TestSupport.settle();
    return find(activity, ResultLayout.class);
  }

  /**
   * Searches the whole decor view, so dialogs added to the activity window are found as well as
   * screens. Returns null when no view of the type is attached, which tests use to check that a
   * dialog closed.
   */
  private static <T extends View> T find(android.app.Activity activity, Class<T> type) {
    return TestSupport.find(activity.getWindow().getDecorView(), type);
  }

  /** Taps the list row that shows the text. */
  private static void tapRow(View screen, String text) {
    // Fails with the text as message when no shown view starts with it. The loop below climbs to
    // the direct child of GarbageListView, because the row, not its inner TextView, handles the
    // click.
    View view = textView(screen, text);
    assertNotNull(text, view);
    while (!(view.getParent() instanceof GarbageListView)) {
      view = (View) view.getParent();
    }
    view.performClick();
    TestSupport.settle();
  }

  /**
   * Depth-first search for the first shown TextView whose text starts with the prefix; views that
   * are not shown never match. Returns null when nothing matches, so tests can check that a row
   * left the list. The prefix "Deep clean:" matches the footer whatever size follows it.
   */
  private static TextView textView(View root, String prefix) {
    if (root instanceof TextView && root.isShown()
        && ((TextView) root).getText().toString().startsWith(prefix)) {
      return (TextView) root;
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        TextView found = textView(((ViewGroup) root).getChildAt(i), prefix);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Clicks the view with the id under root and settles, so a dialog opened or closed by the click
   * is in place for the next find. It throws NullPointerException if the id is absent.
   */
  private static void tap(View root, int id) {
    root.findViewById(id).performClick();
    TestSupport.settle();
  }

  /**
   * Matches paths exactly in the application-wide list. A missing path fails the test with that
   * path rather than returning null.
   */
  private static GarbageItem item(String path) {
    for (GarbageItem item : IxviLinApplication.garbageItems) {
      if (path.equals(item.path)) {
        return item;
      }
    }
    throw new AssertionError(path);
  }

  @Test
  public void detailCleansIgnoresAndReports() {
    ResultLayout result = resultScreen();

    tapRow(result, "a.log");
    GarbageDialog dialog = find(activity, GarbageDialog.class);
    // Report replaces the detail: the detail dialog is detached, and the report shows the file
    // path and "Package: -" for a plain file.
    tap(dialog, R.id.report);
    GarbageReportDialog report = find(activity, GarbageReportDialog.class);
    assertTrue(texts(report).toString().contains(log.getPath()));
    assertTrue(texts(report).toString().contains("Package: -"));
    assertNull(dialog.getParent());
    tap(report, R.id.close);
    assertNull(report.getParent());

    // The same row opens a fresh detail. Clean deletes the file at once, marks its item deleted,
    // closes the dialog and removes the row from the list.
    tapRow(result, "a.log");
    tap(find(activity, GarbageDialog.class), R.id.clean);
    assertFalse(log.exists());
    assertTrue(item(log.getPath()).deleted);
    assertNull(find(activity, GarbageDialog.class));
    assertNull(textView(result, "a.log"));

    // Ignoring asks first; with "do not ask again" ticked the next one is ignored at once.
    tapRow(result, "b.tmp");
    tap(find(activity, GarbageDialog.class), R.id.ignore);
    GarbageIgnoreConfirmDialog confirm = find(activity, GarbageIgnoreConfirmDialog.class);
    // Ticking remember makes confirm store false under the "shen" preference, which the asserts
    // below read back.
    tap(confirm, R.id.remember);
    tap(confirm, R.id.confirm);
    assertTrue(item(tmp.getPath()).ignored);
    assertTrue(tmp.exists());
    assertEquals("Ignored: b.tmp", ShadowToast.getTextOfLatestToast());
    assertFalse(Preferences.getBoolean("shen", true));
    assertNull(find(activity, GarbageDialog.class));
    assertNull(textView(result, "b.tmp"));

    // With that preference false, ignore on the next item skips the confirm dialog. The toast then
    // names the item by its package.
    tapRow(result, "com.gone.app");
    tap(find(activity, GarbageDialog.class), R.id.ignore);
    assertNull(find(activity, GarbageIgnoreConfirmDialog.class));
    assertTrue(item(leftover.getPath()).ignored);
    assertEquals("Ignored: com.gone.app", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void ignoreCancelShowsTheDetailAgain() {
    ResultLayout result = resultScreen();
    tapRow(result, "b.tmp");
    tap(find(activity, GarbageDialog.class), R.id.ignore);
    // Cancel closes only the confirm; the detail dialog is still shown and the item stays
    // unignored.
    tap(find(activity, GarbageIgnoreConfirmDialog.class), R.id.cancel);
    assertNull(find(activity, GarbageIgnoreConfirmDialog.class));
    assertNotNull(find(activity, GarbageDialog.class));
    assertFalse(item(tmp.getPath()).ignored);
  }

  @Test
  public void openFolderOpensTheFileFolderOrSuggestsAFileManager() {
    ResultLayout result = resultScreen();
    tapRow(result, "a.log");
    tap(find(activity, GarbageDialog.class), R.id.open_folder);
    // For a plain file, the started intent's data path is the folder that holds the file.
    assertEquals(log.getParent(), shadowOf(activity.getApplication()).getNextStartedActivity().getData().getPath());
    find(activity, GarbageDialog.class).dismiss();
    TestSupport.settle();
    // Once checkActivities is on, Robolectric refuses intents that no installed activity handles.
    // The leftover's open-folder then ends in the suggestion dialog taken below.
    shadowOf(activity.getApplication()).checkActivities(true);
    tapRow(result, "com.gone.app");
    tap(find(activity, GarbageDialog.class), R.id.open_folder);
    Dialog suggest = ShadowDialog.getLatestDialog();
    // A market app is there.
    shadowOf(activity.getApplication()).checkActivities(false);
    suggest.findViewById(R.id.install).performClick();
    Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertEquals("market", market.getData().getScheme());
    assertFalse(suggest.isShowing());
  }

  @Test
  public void cleanDeletesTheSelectedFilesAndShowsTheSize() {
    ResultLayout result = resultScreen();
    // Cleaned from its detail first: it leaves the selection and is not counted again.
    tapRow(result, "a.log");
    tap(find(activity, GarbageDialog.class), R.id.clean);
    // Cleaning runs asynchronously, so the test waits for CleanedLayoutV2 before checking files.
    tap(result, R.id.clean);
    TestSupport.waitFor(() -> find(activity, CleanedLayoutV2.class) != null);
    TestSupport.settle();

    assertFalse(log.exists());
    assertFalse(tmp.exists());
    assertFalse(leftover.exists());
    // Big files are not selected by default.
    assertTrue(big.exists());
    assertNull(find(activity, ResultLayout.class));
    CleanedLayoutV2 cleaned = find(activity, CleanedLayoutV2.class);
    assertEquals("Cleaned " + SizeFormatter.formatSize(5000 + 7000),
        cleaned.subTitle.getText().toString());
  }

  @Test
  public void deepCleanFromTheFooterCleansEverything() {
    ResultLayout result = resultScreen();
    // The footer starts MultiCleanActivity for a result, passing "deep" as the type extra.
    textView(result, "Deep clean:").performClick();
    Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals("deep", intent.getStringExtra("type"));

    // Robolectric does not run an activity started for a result, so the test builds it from the
    // same intent.
    ActivityController<MultiCleanActivity> deep = Robolectric.buildActivity(MultiCleanActivity.class, intent).setup();
    // The deep scan selects everything, the big file too.
    TestSupport.waitFor(() -> IxviLinApplication.garbageItems.size() == 4 && item(big.getPath()).selected);
    DeepCleanLayout layout = find(deep.get(), DeepCleanLayout.class);
    // The toolbar's menu works here too.
    deep.get().findViewById(R.id.settings).performClick();
    assertNotNull(find(deep.get(), SettingsLayout.class));

    tap(layout, R.id.clean);
    // Cancel on the confirm keeps the deep screen open; confirm finishes it with result code 1.
    tap(find(deep.get(), ConfirmDialog.class), R.id.cancel);
    assertFalse(deep.get().isFinishing());
    tap(layout, R.id.clean);
    tap(find(deep.get(), ConfirmDialog.class), R.id.confirm);
    assertTrue(deep.get().isFinishing());
    assertEquals(1, shadowOf(deep.get()).getResultCode());

    // The result code 1 is delivered to the launching activity by hand. It then cleans and shows
    // CleanedLayoutV2, removing the big file too, because the deep scan had selected it.
    shadowOf(activity).receiveResult(intent, 1, null);
    TestSupport.waitFor(() -> find(activity, CleanedLayoutV2.class) != null);
    assertFalse(big.exists());
    assertFalse(log.exists());
  }
}
