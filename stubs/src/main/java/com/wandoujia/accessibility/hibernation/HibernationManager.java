package com.wandoujia.accessibility.hibernation;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.wandoujia.base.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wandoujia booster library's HibernationManager, which can't be had here: a
 * small working replacement that lists the apps running in the background and the user apps the
 * booster could put to sleep, by package name.
 */
public class HibernationManager {

  private static final HibernationManager instance = new HibernationManager();

  public static HibernationManager getInstance() {
    return instance;
  }

  /**
   * The packages of the running processes that are not in the foreground, other than this app.
   */
  public List<String> getBackgroundApps() {
    Context context = ContextHolder.appContext;
    List<String> apps = new ArrayList<>();
    List<ActivityManager.RunningAppProcessInfo> processes =
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
    if (processes != null) {
      for (ActivityManager.RunningAppProcessInfo process : processes) {
        if (process.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
            && process.pkgList != null) {
          for (String packageName : process.pkgList) {
            if (!apps.contains(packageName) && !packageName.equals(context.getPackageName())) {
              apps.add(packageName);
            }
          }
        }
      }
    }
    return apps;
  }

  /**
   * The installed apps that are not system apps, other than this app.
   */
  public List<String> getCandidates() {
    Context context = ContextHolder.appContext;
    List<String> apps = new ArrayList<>();
    for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
      if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())) {
        apps.add(info.packageName);
      }
    }
    return apps;
  }
}
