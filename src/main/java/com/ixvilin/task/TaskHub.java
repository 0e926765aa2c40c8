/*
 * Runs the junk scan behind TaskHub.instance. start claims the single running slot under the hub's
 * lock and starts a thread that runs scan, which asks find for each type in TYPES order. find
 * walks shared storage, lists Android/data or reads the running processes, and every hit goes
 * through add, which sizes it and records its path in the taken set shared by the whole scan.
 * dispatch posts each event to the main looper in the order scan sends it.
 */
package com.ixvilin.task;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.data.ApkCache;
import com.ixvilin.data.InstalledPackages;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.MemoryInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.regex.Pattern;

/**
 * Scans the device for garbage on a thread of its own, one scan at a time, and tells the
 * listeners on the main thread: onScanStart, then for each type onTaskStart, onItemFound for each
 * item and onTaskFinish, then onScanFinish with every item.
 *
 * <p>What each type takes, on shared storage unless said otherwise:
 * 1 ad junk: folders named ad, ads, adcache, ad_cache, adscache or ads_cache, with or without a
 * leading dot; 2 packages: .apk files whose package is installed; 4 app junk:
 * Android/data/&lt;installed package&gt;/cache; 8 memory: the running processes of other apps, one
 * item per app; 16 big files: files over 10 MB; 32 leftovers: Android/data/&lt;package&gt; of
 * packages that are not installed; 64 system junk: .log and .tmp files, LOST.DIR and .thumbnails
 * folders. Only items over 0 bytes count. What one type took is neither looked into nor counted
 * again by the later types. Big files are not selected by default, the other types are.
 */
public class TaskHub {

  public static final TaskHub instance = new TaskHub();

  /**
   * Order matters because an earlier type claims paths first. If a 3 MB ads folder inside LOST.DIR
   * is taken as type 1, type 64 later counts LOST.DIR without those 3 MB.
   */
  private static final int[] TYPES = {1, 2, 4, 8, 16, 32, 64};

  /**
   * 10 × 1024 × 1024 = 10,485,760 bytes; a file must be strictly larger than this.
   */
  private static final long BIG_FILE_SIZE = 10L * 1024 * 1024;

  /**
   * Matched against the whole lower-cased name: "ads_cache" and ".adcache" match, while "myads"
   * and "ads-cache" do not.
   */
  private static final Pattern AD_FOLDER = Pattern.compile("\\.?ads?(_?cache)?");

  /**
   * Copy-on-write, so listeners can be added or removed from any thread while a posted event
   * iterates on the main thread. addIfAbsent keeps one listener from getting each event twice.
   */
  private final CopyOnWriteArrayList<TaskEventListener> listeners = new CopyOnWriteArrayList<>();

  /**
   * Volatile because setEnabled writes it without the lock. Turning it off blocks later starts but
   * does not stop a scan already running.
   */
  private volatile boolean enabled = true;

  private boolean running;

  public void addListener(TaskEventListener listener) {
    listeners.addIfAbsent(listener);
  }

  public void removeListener(TaskEventListener listener) {
    listeners.remove(listener);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Starts a scan unless one is running or the hub is disabled. A deep scan selects every
   * checkable item; otherwise the items selected by default are selected.
   */
  public synchronized void start(final boolean deep) {
    // A call while disabled or scanning returns with no event at all, so the caller gets no
    // callback for it.
    if (!enabled || running) {
      return;
    }
    running = true;
    new Thread(() -> scan(deep), "TaskHub").start();
  }

  private void scan(boolean deep) {
    List<GarbageItem> items = new ArrayList<>();
    // Paths claimed so far in this scan, across all types: add fills the set, and walk and size
    // read it.
    Set<String> taken = new HashSet<>();
    dispatch(TaskEventListener::onScanStart);
    for (int type : TYPES) {
      dispatch(listener -> listener.onTaskStart(type));
      for (GarbageItem item : find(type, taken)) {
        // Items with a package (archives, app junk, running apps) are keyed by package name, the
        // rest by path.
        item.key = item.packageName != null ? item.packageName : item.path;
        item.flag = type;
        item.selectedByDefault = type != 16;
        // In a deep scan the item's own checkable value decides, whatever its type; otherwise
        // every type but 16 starts selected.
        item.selected = deep ? item.checkable : item.selectedByDefault;
        item.ignored = ApkCache.INSTANCE.isIgnored(item.path, item.key, item.flag);
        item.excluded = item.ignored;
        items.add(item);
        dispatch(listener -> listener.onItemFound(item));
      }
      dispatch(listener -> listener.onTaskFinish(type));
    }
    // Cleared before onScanFinish is posted, so a listener may call start again from that
    // callback.
    synchronized (this) {
      running = false;
    }
    dispatch(listener -> listener.onScanFinish(items));
  }

  private void dispatch(Consumer<TaskEventListener> event) {
    // There is one post per event. The listener list is read when each post runs, so a listener
    // removed in the meantime misses the remaining events.
    new Handler(Looper.getMainLooper()).post(() -> {
      for (TaskEventListener listener : listeners) {
        event.accept(listener);
      }
    });
  }

  private List<GarbageItem> find(int type, Set<String> taken) {
    List<GarbageItem> items = new ArrayList<>();
    File storage = Environment.getExternalStorageDirectory();
    if (type == 8) {
      findMemory(items);
    } else if (type == 4 || type == 32) {
      // Null when Android/data is missing or cannot be listed; then types 4 and 32 find nothing.
      File[] dirs = new File(storage, "Android/data").listFiles();
      for (File dir : dirs == null ? new File[0] : dirs) {
        PackageInfo app = InstalledPackages.find(dir.getName());
        // Each package folder goes to exactly one of the two types: its cache folder if the
        // package is installed, the whole folder if not.
        if (type == 4 && app != null) {
          add(items, taken, type, new File(dir, "cache"), app);
        } else if (type == 32 && app == null) {
          add(items, taken, type, dir, null);
        }
      }
    } else {
      walk(storage, type, items, taken);
    }
    return items;
  }

  private void walk(File dir, int type, List<GarbageItem> items, Set<String> taken) {
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (taken.contains(file.getPath())) {
        continue;
      }
      // Locale.US keeps the lower-casing the same under every device locale, so "LOST.DIR" always
      // becomes "lost.dir".
      String name = file.getName().toLowerCase(Locale.US);
      boolean isDir = file.isDirectory();
      PackageInfo app = type == 2 && !isDir && name.endsWith(".apk") ? installedApp(file) : null;
      // A match is taken whole and not entered, while a non-matching folder is searched further. A
      // .log file inside a .thumbnails folder is therefore counted with that folder, not on its
      // own.
      if (app != null
          || type == 1 && isDir && AD_FOLDER.matcher(name).matches()
          || type == 16 && !isDir && file.length() > BIG_FILE_SIZE
          || type == 64 && (isDir ? name.equals("lost.dir") || name.equals(".thumbnails")
              : name.endsWith(".log") || name.endsWith(".tmp"))) {
        add(items, taken, type, file, app);
      } else if (isDir) {
        walk(file, type, items, taken);
      }
    }
  }

  /**
   * The installed app whose package the archive holds, or null.
   */
  private static PackageInfo installedApp(File apk) {
    PackageInfo archive = IxviLinApplication.getInstance().getPackageManager()
        .getPackageArchiveInfo(apk.getPath(), 0);
    // An archive the package manager cannot read, or one whose package is not installed, yields
    // null, so the file is not taken.
    return archive == null ? null : InstalledPackages.find(archive.packageName);
  }

  private static void add(List<GarbageItem> items, Set<String> taken, int type, File file,
                          PackageInfo app) {
    long size = size(file, taken);
    // An empty hit is neither listed nor marked taken, so a later type may still claim that path.
    if (size == 0) {
      return;
    }
    taken.add(file.getPath());
    GarbageItem item = new GarbageItem();
    item.type = type;
    item.path = file.getPath();
    item.size = size;
    if (app != null) {
      item.packageName = app.packageName;
      item.title = label(app);
    } else {
      item.title = file.getName();
    }
    items.add(item);
  }

  /**
   * The bytes of the file, or of everything below the folder, leaving out what was taken.
   */
  private static long size(File file, Set<String> taken) {
    // A path taken earlier counts as zero, and so does everything below it.
    if (taken.contains(file.getPath())) {
      return 0;
    }
    File[] children = file.listFiles();
    if (children == null) {
      return file.length();
    }
    long size = 0;
    for (File child : children) {
      size += size(child, taken);
    }
    return size;
  }

  private static void findMemory(List<GarbageItem> items) {
    Context context = IxviLinApplication.getInstance();
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Keyed by package in first-seen order, so several processes of one app add into one item.
    Map<String, GarbageItem> byPackage = new LinkedHashMap<>();
    List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
    // Null when no process runs: then there is no memory to free.
    if (processes == null) {
      return;
    }
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      // "com.example:remote" is a process of com.example.
      String packageName = process.processName.split(":")[0];
      if (packageName.equals(context.getPackageName())) {
        continue;
      }
      GarbageItem item = byPackage.get(packageName);
      if (item == null) {
        item = new GarbageItem();
        item.type = 8;
        item.packageName = packageName;
        PackageInfo app = InstalledPackages.find(packageName);
        item.title = app != null ? label(app) : packageName;
        byPackage.put(packageName, item);
      }
      // Proportional set size, in kB; no reading where the system gives none.
      Debug.MemoryInfo[] memory = manager.getProcessMemoryInfo(new int[]{process.pid});
      // Each process adds its total PSS times 1024: two processes of 20,000 kB and 5,000 kB give
      // 25,600,000 bytes.
      item.size += memory == null ? 0 : memory[0].getTotalPss() * 1024L;
    }
    for (GarbageItem item : byPackage.values()) {
      if (item.size > 0) {
        items.add(item);
      }
    }
  }

  private static String label(PackageInfo app) {
    return MemoryInfo.getAppLabel(app, IxviLinApplication.getInstance().getPackageManager())
        .toString();
  }
}
