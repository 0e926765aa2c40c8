/*
 * A mutable record of a scan result. Its flags decide what the garbage list shows and selects, and
 * clean acts on the device before setting them.
 */
package com.ixvilin.garbage;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.ImageView;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.image.ImageLoader;

import java.io.File;

/**
 * One piece of garbage that a scan found: a file or folder on storage, or a running background
 * app for type 8 (memory).
 */
public class GarbageItem {

  /** One of 1 ad junk, 2 apk, 4 app junk, 8 memory, 16 big file, 32 leftover, 64 system junk. */
  public int type;
  public String title;
  public String path;
  public String packageName;
  /** The record key and flag that ApkCache keeps the ignore and clean records under. */
  public String key;
  public int flag;
  public long size;
  public boolean selected;
  public boolean selectedByDefault;
  public boolean checkable = true;
  public boolean ignored;
  public boolean deleted;
  public boolean hidden;
  /** Cleaned or ignored: not counted in the garbage left. */
  public boolean excluded;
  public boolean protectedItem;

  /**
   * Deletes the files, or stops the background app, marks the item deleted and excluded from the
   * garbage left, and takes it out of the selection.
   */
  public void clean() {
    // Memory items stop the package's background processes instead of touching files; this call
    // needs the KILL_BACKGROUND_PROCESSES permission.
    if (type == 8) {
      ((ActivityManager) IxviLinApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
          .killBackgroundProcesses(packageName);
    } else if (path != null) {
      // Neither branch runs for a non-memory item without a path, yet the item is still marked
      // deleted below.
      delete(new File(path));
    }
    deleted = true;
    excluded = true;
    selected = false;
  }

  private static void delete(File file) {
    // listFiles returns null for a plain file or an unreadable folder, which ends the recursion
    // there. Children go first because a folder can only be deleted once it is empty.
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    // A failure is not reported: File.delete just returns false.
    file.delete();
  }

  /**
   * The app's icon for items that belong to a package, the placeholder otherwise.
   */
  public void loadIcon(ImageView view, int placeholder) {
    if (packageName != null) {
      ImageLoader.instance.load("icon://" + packageName, placeholder, view);
    } else {
      view.setImageResource(placeholder);
    }
  }
}
