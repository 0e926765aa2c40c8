/*
 * Runs the app's first start end to end and records it. It prepares a device with 8 GB free, one
 * installed game and a set of files on shared storage, launches the main screen and waits for the
 * scan result. It then taps Clean and waits for the cleaned screen with its ad list loaded. Apart
 * from the waits succeeding nothing is asserted; at each stop show prints the visible texts and
 * writes a PNG of the window into target.
 */
package com.ixvilin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.ui.view.CleanedLayoutV2;
import com.ixvilin.app.ui.view.ResultLayout;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * The app's start (README): the launcher start on a device with garbage made for the run, the
 * result screen after the scan, then a tap on Clean and the cleaned screen with its ads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

  @Test
  public void start() throws Exception {
    TestSupport.server();
    TestSupport.storage(8L * 1024 * 1024 * 1024);
    TestSupport.install("com.example.game", "Game", false);
    // Puts a real archive, the build's packaged resources from target/resources.ap_, into Download
    // as ixvilin.apk.
    File apk = new File(Environment.getExternalStorageDirectory(), "Download/ixvilin.apk");
    apk.getParentFile().mkdirs();
    Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
    // Files of known sizes: 50 KB under .adcache, 300 KB in the installed game's cache, 2 MB in
    // the data of com.gone.app, which is not installed, a 12 MB movie and a 20 KB log.
    TestSupport.file(".adcache/banner.png", 50 * 1024);
    TestSupport.file("Android/data/com.example.game/cache/img.dat", 300 * 1024);
    TestSupport.file("Android/data/com.gone.app/files/data.db", 2 * 1024 * 1024);
    TestSupport.file("Movies/film.mp4", 12 * 1024 * 1024);
    TestSupport.file("log/crash.log", 20 * 1024);

    CleanActivity activity = TestSupport.launch().get();
    // The scan runs in the background after launch, and its result appears as a ResultLayout below
    // the root view.
    TestSupport.waitFor(() -> ViewUtils.findChild(activity.findViewById(R.id.root), ResultLayout.class) != null);
    TestSupport.settle();
    show(activity, "result");

    activity.findViewById(R.id.clean).performClick();
    // After Clean, a CleanedLayoutV2 replaces the result below the root view.
    TestSupport.waitFor(() -> ViewUtils.findChild(activity.findViewById(R.id.root), CleanedLayoutV2.class) != null);
    // The ad cards come from the stand-in server: wait until they, not "Loading", are on screen.
    View ads = ViewUtils.findChild(activity.findViewById(R.id.root), CleanedLayoutV2.class).adsListView;
    // Both strings come from the app's resources, so the check follows whatever locale they
    // resolve to.
    TestSupport.waitFor(() -> TestSupport.texts(ads).contains(activity.getString(R.string.download))
        && !TestSupport.texts(ads).contains(activity.getString(R.string.loading)));
    TestSupport.settle();
    show(activity, "cleaned");
  }

  private static void show(CleanActivity activity, String name) throws Exception {
    View screen = activity.getWindow().getDecorView();
    List<String> texts = TestSupport.texts(screen);
    System.out.println("== " + name + " screen ==");
    texts.forEach(System.out::println);
    // Under the 360x640 dp xhdpi qualifiers the window is 720x1280 pixels, and NATIVE graphics
    // mode makes draw put real pixels into the bitmap.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The file is overwritten on each run; PNG is lossless, so the quality of 100 has no effect.
    try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("picture: target/start-" + name + ".png");
  }
}
