/*
 * Static helpers over the application's PackageManager, called with flags 0 so that no extra
 * package details are requested.
 */
package com.ixvilin.data;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixvilin.app.IxviLinApplication;

import java.util.List;

/**
 * The installed packages, read from the package manager on every call so that installs and
 * removals show at once.
 */
public final class InstalledPackages {

  /**
   * Nothing to load: nothing is kept between calls.
   */
  public static void init() {
  }

  public static PackageInfo[] getAll() {
    List<PackageInfo> packages = packageManager().getInstalledPackages(0);
    // With a zero-length array, toArray allocates a new array of the right size.
    return packages.toArray(new PackageInfo[0]);
  }

  public static PackageInfo find(String packageName) {
    try {
      return packageManager().getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      // A package that is not installed gives null instead of an exception.
      return null;
    }
  }

  private static PackageManager packageManager() {
    return IxviLinApplication.getInstance().getPackageManager();
  }
}
