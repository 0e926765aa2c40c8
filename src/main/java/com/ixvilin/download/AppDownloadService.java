/*
 * onStartCommand runs on the main thread. It either installs a recorded file or claims the package
 * in downloading and queues download on the shared background executor. download streams the body
 * to the ApkCache file and checks the hash, and only then moves the package from downloading to
 * downloaded. An IOException deletes the partial file and frees the claim. The two static
 * collections are the only state, and they are read through isDownloaded and isDownloading.
 */
package com.ixvilin.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.data.ApkCache;
import com.ixvilin.utils.FileHasher;
import com.ixvilin.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a DownloadTask's file into ApkCache's folder on the background executor and tells the
 * DownloadListener receivers how it goes; a file that differs from the task's MD5 fails. A task
 * for a package that is already downloaded opens the installer instead, as does the end of a
 * download whose task asks for autoInstall.
 */
public class AppDownloadService extends Service {

  /**
   * add returning false is what drops a second request for a package that is already downloading.
   */
  private static final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
  /** The downloaded file of each package, for this run of the app. */
  private static final Map<String, File> downloaded = new ConcurrentHashMap<>();

  /**
   * True while the downloaded file is still there (a clean may delete it).
   */
  public static boolean isDownloaded(String packageName) {
    File file = downloaded.get(packageName);
    return file != null && file.exists();
  }

  public static boolean isDownloading(String packageName) {
    return downloading.contains(packageName);
  }

  @Override
  public IBinder onBind(Intent intent) {
    // The service is started only, never bound.
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null && "app.download.download".equals(intent.getAction())) {
      final DownloadTask task = (DownloadTask) intent.getSerializableExtra("task");
      // A recorded file opens the installer again without any network traffic.
      if (isDownloaded(task.packageName)) {
        install(task.packageName);
      } else if (downloading.add(task.packageName)) {
        broadcast(DownloadListener.ACTION_START, task.packageName);
        IxviLinApplication.backgroundExecutor.execute(() -> download(task));
      }
    }
    return START_NOT_STICKY;
  }

  private void download(DownloadTask task) {
    File file = ApkCache.INSTANCE.fileFor(task.url);
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
      try {
        // Any status outside 2xx fails: 200 and 206 pass, while 304 and 404 give 3 and 4 and
        // throw.
        if (connection.getResponseCode() / 100 != 2) {
          throw new IOException("HTTP " + connection.getResponseCode());
        }
        // This is -1 when the server sends no length, which turns off the progress broadcasts
        // below.
        long total = connection.getContentLengthLong();
        // Creates the folder on first use; FileOutputStream truncates any existing file.
        file.getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
          byte[] buffer = new byte[8192];
          long done = 0;
          int progress = 0;
          for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            done += n;
            // One broadcast per whole percent, when the length is known.
            if (total > 0 && done * 100 / total > progress) {
              // Example: a total of 200000 and a first read of 8192 bytes give 819200 / 200000 =
              // 4, so a single broadcast of 4 covers percents 1 to 4.
              progress = (int) (done * 100 / total);
              broadcast(new Intent(DownloadListener.ACTION_PROGRESS)
                  .putExtra("packageName", task.packageName).putExtra("progress", progress));
            }
          }
        }
      } finally {
        connection.disconnect();
      }
      // The finished file is hashed after the try block has closed both streams.
      String checksum = FileHasher.md5(file);
      // A task that names the file's MD5 takes no other file.
      for (String expected : new String[]{task.md5, task.checksum}) {
        if (!TextUtils.isEmpty(expected) && !expected.equalsIgnoreCase(checksum)) {
          throw new IOException("MD5 " + checksum + " is not " + expected);
        }
      }
      // The file is recorded before the package leaves downloading, so isDownloaded is already
      // true when isDownloading turns false.
      downloaded.put(task.packageName, file);
      downloading.remove(task.packageName);
      broadcast(new Intent(DownloadListener.ACTION_COMPLETE)
          .putExtra("packageName", task.packageName).putExtra("checksum", checksum));
      if (task.autoInstall) {
        install(task.packageName);
      }
    } catch (IOException e) {
      Logger.warn("download %s failed: %s", task.url, e);
      // This also deletes a complete file that failed the hash check.
      file.delete();
      downloading.remove(task.packageName);
      broadcast(DownloadListener.ACTION_FAILED, task.packageName);
    }
  }

  private void install(String packageName) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(downloaded.get(packageName)),
        "application/vnd.android.package-archive");
    // A Service has no task of its own, so the activity needs a new one.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  private void broadcast(String action, String packageName) {
    broadcast(new Intent(action).putExtra("packageName", packageName));
  }

  private void broadcast(Intent intent) {
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }
}
