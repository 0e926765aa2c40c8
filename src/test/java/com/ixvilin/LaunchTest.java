/*
 * Checks CleanActivity's start-up path and its back-key handling. Launch requests storage write
 * access and starts WatchDogService. When free storage is short it asks first; otherwise it shows
 * the main fragment's scan screen in root. Dialogs here are views added under outer_root, so the
 * tests find them with ViewUtils.findChild. The back tests follow back's order: an open offer
 * closes, the storage-bar offer appears, and a confirm appears while much garbage is still
 * selected (150 MB asks, 80 MB does not) before the activity finishes.
 */
package com.ixvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.app.WatchDogService;
import com.ixvilin.app.ui.view.CleanedLayoutV2;
import com.ixvilin.app.ui.view.ConfirmDialog;
import com.ixvilin.app.ui.view.ResultLayout;
import com.ixvilin.app.ui.view.StorageBarConfirmDialog;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.ViewUtils;
import com.ixvilin.v_2_2.MultiCleanActivity;
import com.fastcleannjgtfrtdhgfere.R;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch, the main screen's menu and the back key. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  @Before
  public void setUp() {
    // garbageItems is a static list shared by the app and every test, so it is emptied before each
    // one.
    IxviLinApplication.garbageItems.clear();
    // 8 GiB free lets launch go straight to the scan; shortStorageAsksFirstThenShowsMainScreen
    // lowers this to 20 MiB.
    TestSupport.storage(8L << 30);
  }

  private static ViewGroup outerRoot(CleanActivity activity) {
    // Dialog views are added under this root, not under root, where screens go.
    return activity.findViewById(R.id.outer_root);
  }

  /** The main fragment is on and its scan has put a screen in root. */
  private static boolean mainScreenShown(CleanActivity activity) {
    return !activity.getSupportFragmentManager().getFragments().isEmpty()
        && ((ViewGroup) activity.findViewById(R.id.root)).getChildCount() > 0;
  }

  @Test
  public void launchAllowedScansAndMenuOpensScreens() {
    CleanActivity activity = TestSupport.launch().get();
    // Launch starts WatchDogService, so it is the next service the shadow recorded.
    assertEquals(WatchDogService.class.getName(),
        shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
    TestSupport.waitFor(() -> mainScreenShown(activity));
    // Waits until an alias is registered under "udid" on the PushAgent.
    TestSupport.waitFor(() -> PushAgent.getInstance(activity).aliases.get("udid") != null);
    // Each pair is a menu button's id name and the type extra it passes to MultiCleanActivity. The
    // settings button passes "setting", not "settings".
    String[][] menu = {{"app_list", "app_list"}, {"uninstall", "uninstall"}, {"settings", "setting"}};
    for (String[] button : menu) {
      // Ids are resolved by name at run time so the table can hold plain strings.
      activity.findViewById(activity.getResources().getIdentifier(button[0], "id", activity.getPackageName()))
          .performClick();
      Intent started = shadowOf(activity).getNextStartedActivity();
      assertEquals(MultiCleanActivity.class.getName(), started.getComponent().getClassName());
      assertEquals(button[1], started.getStringExtra("type"));
    }
  }

  @Test
  public void launchRefusedFinishes() {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    // Built directly from a launcher intent, so the test can answer the permission request by
    // hand; a denial finishes the activity.
    CleanActivity activity = Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
        new int[]{PackageManager.PERMISSION_DENIED});
    assertTrue(activity.isFinishing());
  }

  @Test
  public void shortStorageAsksFirstThenShowsMainScreen() {
    // 20L << 20 is 20 MiB free. The confirm appears before any scan, and the main screen comes
    // only after confirming.
    TestSupport.storage(20L << 20);
    CleanActivity activity = TestSupport.launch().get();
    ConfirmDialog dialog = ViewUtils.findChild(outerRoot(activity), ConfirmDialog.class);
    assertNotNull(dialog);
    assertFalse(mainScreenShown(activity));
    dialog.findViewById(R.id.confirm).performClick();
    TestSupport.waitFor(() -> mainScreenShown(activity));
  }

  /** A launch onto the result screen of 150 MB of leftovers. */
  private static CleanActivity resultOf150Mb() throws Exception {
    // Fifteen 10 MiB files under one uninstalled package add up to 15 × 10 = 150 MB, shown as
    // "150.0 MB" in the remaining-garbage dialog.
    for (int i = 0; i < 15; i++) {
      TestSupport.file("Android/data/com.gone.app/files/part" + i, 10L << 20);
    }
    CleanActivity activity = TestSupport.launch().get();
    TestSupport.waitFor(() -> ViewUtils.findChild(activity.findViewById(R.id.root), ResultLayout.class) != null);
    return activity;
  }

  /** Back asks the views first, then the storage-bar offer, then the confirm over 100 MB of garbage. */
  @Test
  public void backAsksDialogsThenRemainingGarbageThenExits() throws Exception {
    CleanActivity activity = resultOf150Mb();
    // The first back opens the storage-bar offer, and the second back closes it.
    activity.onBackPressed();
    StorageBarConfirmDialog storageBar = ViewUtils.findChild(outerRoot(activity), StorageBarConfirmDialog.class);
    assertNotNull(storageBar);
    activity.onBackPressed();
    TestSupport.settle();
    assertNull(ViewUtils.findChild(outerRoot(activity), StorageBarConfirmDialog.class));

    // The third back still finds 150 MB selected, so it asks instead of finishing. Confirm cleans
    // every item, and only then does back exit.
    activity.onBackPressed();
    ConfirmDialog remain = ViewUtils.findChild(outerRoot(activity), ConfirmDialog.class);
    assertTrue(((android.widget.TextView) remain.findViewById(R.id.dialog_desc)).getText().toString().contains("150.0 MB"));
    assertFalse(activity.isFinishing());
    remain.findViewById(R.id.confirm).performClick();
    TestSupport.waitFor(() -> IxviLinApplication.garbageItems.stream().allMatch(item -> item.deleted));
    TestSupport.settle();
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  /** On the cleaned screen back offers the storage bar, closes the offer, then leaves: no junk is left. */
  @Test
  public void backAfterFullCleanClosesTheOfferAndExits() throws Exception {
    CleanActivity activity = resultOf150Mb();
    // Everything is cleaned first, so after the offer closes, the third back finishes without a
    // remaining-garbage confirm.
    activity.findViewById(R.id.clean).performClick();
    TestSupport.waitFor(() -> ViewUtils.findChild(activity.findViewById(R.id.root), CleanedLayoutV2.class) != null);
    TestSupport.settle();
    activity.onBackPressed();
    StorageBarConfirmDialog offer = ViewUtils.findChild(outerRoot(activity), StorageBarConfirmDialog.class);
    assertNotNull(offer);
    activity.onBackPressed();
    TestSupport.settle();
    assertNull(offer.getParent());
    activity.onBackPressed();
    assertNull(ViewUtils.findChild(outerRoot(activity), ConfirmDialog.class));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void backWithLittleGarbageExitsAndDialogBackConfirms() {
    // An 80 MiB item selected by default is added after the scan, too small to make back ask
    // before exiting.
    GarbageItem item = new GarbageItem();
    item.size = 80L << 20;
    item.selectedByDefault = true;
    CleanActivity activity = TestSupport.launch().get();
    TestSupport.waitFor(() -> mainScreenShown(activity));
    IxviLinApplication.garbageItems.add(item);
    activity.onBackPressed();
    // These two backs do not finish the activity; after settling, the third back exits without a
    // confirm.
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    TestSupport.settle();
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
