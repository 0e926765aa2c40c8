/*
 * Makes a Robolectric device look like a used phone and acts on it like a user. It sets storage
 * sizes through ShadowStatFs, writes files on shared storage, adds packages to the shadow package
 * manager, routes HTTPS through a local server and starts the launcher screen with the permission
 * granted. waitFor and settle advance the main looper's clock by hand, since Robolectric runs
 * posted and delayed work only when told. texts and find read the view tree as a user sees it,
 * skipping views that are not shown.
 */
package com.ixvilin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvilin.app.CleanActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The emulated device and the user's hands, shared by the tests and the start. */
public final class TestSupport {

  /** Storage of 32 GB with the given free bytes, for shared storage and the data partition. */
  public static void storage(long free) {
    // 4 KB blocks: 32 GB is 8,388,608 blocks and 8 GB free is 2,097,152, both within the int range
    // the casts need.
    long block = 4096;
    // Both directories get the same numbers, so shared storage and the data partition report
    // alike.
    for (File dir : new File[]{Environment.getExternalStorageDirectory(), Environment.getDataDirectory()}) {
      // Free and available blocks are equal, so no space is held back.
      ShadowStatFs.registerStats(dir, (int) (32L * 1024 * 1024 * 1024 / block), (int) (free / block),
          (int) (free / block));
    }
  }

  /** Starts the stand-in server once, on a free port, and makes it the app's HTTPS proxy. */
  public static void server() throws Exception {
    // A set proxy port means the server is already up, so later calls, one per test class, reuse
    // it.
    if (System.getProperty("https.proxyPort") == null) {
      // StubServer is loaded by name, and start(0) lets the system pick a free port, which the
      // call returns.
      int port = (int) Class.forName("StubServer").getMethod("start", int.class).invoke(null, 0);
      // These JVM-wide properties send connections that honour the standard HTTPS proxy properties
      // through the local server.
      System.setProperty("https.proxyHost", "127.0.0.1");
      System.setProperty("https.proxyPort", Integer.toString(port));
    }
  }

  /** A (sparse) file of the given size below shared storage. */
  public static File file(String path, long size) throws IOException {
    File file = new File(Environment.getExternalStorageDirectory(), path);
    file.getParentFile().mkdirs();
    try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
      // setLength makes the file exactly that long without writing its data, so large sizes cost
      // little.
      raf.setLength(size);
    }
    return file;
  }

  /**
   * Adds a package with version 1.0 and the label as its non-localised label; system sets
   * FLAG_SYSTEM. The PackageInfo is returned so a caller can add it again with PackageStats, as
   * the uninstall test does.
   */
  public static PackageInfo install(String packageName, String label, boolean system) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.versionName = "1.0";
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.name = label;
    info.applicationInfo.nonLocalizedLabel = label;
    info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    return info;
  }

  /** Starts CleanActivity as the launcher does and allows the storage permission when asked. */
  public static ActivityController<CleanActivity> launch() {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(RuntimeEnvironment.getApplication(), CleanActivity.class.getName());
    // setup() takes the activity through create, start and resume, where it may ask for the
    // permission.
    ActivityController<CleanActivity> controller = Robolectric.buildActivity(CleanActivity.class, intent).setup();
    String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    // Only when a permission was requested is it granted and the result delivered with request
    // code 0; an activity that never asks is left alone.
    if (shadowOf(controller.get()).getLastRequestedPermission() != null) {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
      controller.get().onRequestPermissionsResult(0, new String[]{permission},
          new int[]{PackageManager.PERMISSION_GRANTED});
    }
    return controller;
  }

  /** Runs the main looper, its delayed work and the background threads until the condition holds. */
  public static void waitFor(BooleanSupplier condition) {
    // At most 600 rounds, each moving the main looper 100 ms ahead: up to a minute of simulated
    // time.
    for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try {
        // The short real sleep gives background threads time to post their results to the main
        // looper.
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // A last check after the loop, so a condition met in the final round still passes.
    if (!condition.getAsBoolean()) {
      throw new AssertionError("timed out");
    }
  }

  /** Lets animations and posted work run out. */
  public static void settle() {
    // Runs everything due within two simulated seconds, delayed posts included; it does not wait
    // for background threads.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }

  /** The texts of the shown text views below the view, in drawing order. */
  public static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    texts(view, out);
    return out;
  }

  private static void texts(View view, List<String> out) {
    // A hidden view hides its whole subtree, so nothing below it is collected.
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    // Children follow their parent in index order: a depth-first walk.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }

  /** The first shown view of the class, for a tap. */
  public static <T extends View> T find(View root, Class<T> viewClass) {
    // A hidden match is not returned; its children are searched, though none below a hidden view
    // reports itself shown.
    if (viewClass.isInstance(root) && root.isShown()) {
      return viewClass.cast(root);
    }
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
        T found = find(((ViewGroup) root).getChildAt(i), viewClass);
        if (found != null) {
          return found;
        }
      }
    }
    // null when no shown view of the class exists, which the tests use to assert that a layout is
    // gone.
    return null;
  }
}
