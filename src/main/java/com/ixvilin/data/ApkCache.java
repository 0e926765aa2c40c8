/*
 * A single instance that maps download URLs to files in one folder and keeps a set of ignore
 * records, saved to Preferences as newline-joined text. init fills the in-memory set, and every
 * later change rewrites the whole saved string. All access to the set locks on the set itself.
 */
package com.ixvilin.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.utils.Preferences;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The downloaded packages (one folder, a file per URL) and the records of garbage the user chose
 * to ignore, which the scan reads back. A record is the item's flag, key and path.
 */
public enum ApkCache {
  INSTANCE;

  private static final String IGNORED_KEY = "apk_cache.ignored";

  private final Set<String> ignored = new LinkedHashSet<>();

  /**
   * Loads the ignore records kept in Preferences.
   */
  public static void init() {
    String saved = Preferences.getString(IGNORED_KEY);
    synchronized (INSTANCE.ignored) {
      INSTANCE.ignored.clear();
      if (!TextUtils.isEmpty(saved)) {
        // Splitting on the newline that update joins with restores each record; LinkedHashSet
        // keeps the saved order.
        INSTANCE.ignored.addAll(Arrays.asList(saved.split("\n")));
      }
    }
  }

  /**
   * The folder downloads go to: "apks" in the app's external files folder, or in its cache folder
   * when there is no external storage.
   */
  private File getDir() {
    Context context = IxviLinApplication.getInstance();
    File base = context.getExternalFilesDir(null);
    // getExternalFilesDir returns null when shared storage is unavailable, which is why there is a
    // fallback.
    return new File(base != null ? base : context.getCacheDir(), "apks");
  }

  /**
   * Where the download of the URL is kept, named after the last part of the URL's path.
   */
  public File fileFor(String url) {
    // Two URLs with the same last path segment map to the same file.
    return new File(getDir(), Uri.parse(url).getLastPathSegment());
  }

  /**
   * The downloaded file of the URL, or null when it has not been downloaded.
   */
  public File getFile(String url) {
    File file = fileFor(url);
    return file.exists() ? file : null;
  }

  public void ignore(String path, String key, int flag) {
    update(record(path, key, flag), true);
  }

  public void unignore(String path, String key, int flag) {
    update(record(path, key, flag), false);
  }

  /**
   * Drops the records of an item that was cleaned.
   */
  public void removeCache(String path, String key, int flag) {
    update(record(path, key, flag), false);
  }

  public boolean isIgnored(String path, String key, int flag) {
    synchronized (ignored) {
      return ignored.contains(record(path, key, flag));
    }
  }

  private static String record(String path, String key, int flag) {
    // Example: flag 2, key k and path /sdcard/a give 2|k|/sdcard/a; all three must match for
    // isIgnored.
    return flag + "|" + key + "|" + path;
  }

  private void update(String record, boolean add) {
    synchronized (ignored) {
      // Preferences are written only when the set actually changed, so repeated calls write
      // nothing.
      if (add ? ignored.add(record) : ignored.remove(record)) {
        Preferences.putString(IGNORED_KEY, TextUtils.join("\n", ignored));
      }
    }
  }
}
