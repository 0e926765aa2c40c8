/*
 * Feeds the uninstall list. Each row shows a package from list.packageNames with its label,
 * version and a size string, plus an icon and an uninstall button. Sizes come from the
 * getPackageSizeInfo method, looked up by reflection. The first bind of a package marks it in
 * pendingSizes and requests its size through a PackageSizeObserver that is handed this adapter.
 * Every bind also sends a ClickEventTracker record with package name, position and label.
 */
package com.ixvilin.app.ui.view;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.image.ImageLoader;
import com.ixvilin.log.builder.ClickEventTracker;
import com.ixvilin.utils.MemoryInfo;
import com.fastcleannjgtfrtdhgfere.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
class UninstallListAdapter extends RecyclerView.Adapter {

  private PackageManager packageManager;
  /**
   * Stays null when the PackageManager class has no getPackageSizeInfo. Sizes are then never
   * requested and every row shows an empty size.
   */
  private Method sizeInfoMethod = null;
  final UninstallListView list;

  /**
   * Maps a package name to its size text. An entry of "" means a request has already been made, so
   * the presence of a key, not its value, prevents repeat requests.
   */
  final Map<String, String> pendingSizes = new HashMap<String, String>();

  public UninstallListAdapter(UninstallListView list) {
    this.list = list;
    packageManager = list.getContext().getPackageManager();
    try {
      sizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo",
          String.class, IPackageStatsObserver.class);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
  }

  @Override
    public int getItemCount() {
    // The row count follows list.packageNames directly, so that list must not change without the
    // adapter being notified.
    return list.packageNames.size();
  }

  @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return this.createCard(parent, viewType);
  }

  @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindCard((UninstallViewHolder) holder, position);
  }

  public void bindCard(UninstallViewHolder holder, final int position) {
    final ClickEventTracker tracker = new ClickEventTracker();
    tracker.setPackageName(list.packageNames.get(position));
    tracker.setPosition(position);
    try {
      PackageInfo info = packageManager.getPackageInfo(list.packageNames.get(position), 0);
      final CharSequence appName = MemoryInfo.getAppLabel(info, packageManager);
      if (appName != null) {
        tracker.setLabel(appName.toString());
      }
      holder.titleView.setText(appName);
      
      String sizeInfo = pendingSizes.get(info.packageName);
      // A package with no entry yet shows an empty size in the subtitle rather than the text
      // "null".
      if (sizeInfo == null) {
        sizeInfo = "";
      }
      // Falls back to versionCode as text when versionName is null; for example, versionCode 42
      // appears as "42".
      holder.subtitleView.setText(IxviLinApplication.getFormattedString(
          R.string.card_uninstall_sub_title, info.versionName == null ? Integer.toString(
          info.versionCode) : info.versionName, sizeInfo));
    } catch (NameNotFoundException e) {
      // The package can no longer be found, so both text fields are cleared. The size request and
      // icon load below still run for that name.
      holder.titleView.setText(null);
      holder.subtitleView.setText(null);
    }
    String packageName = list.packageNames.get(position);
    // This checks the map rather than the lookup above, so even a package whose lookup failed gets
    // exactly one size request.
    if (!pendingSizes.containsKey(packageName)) {
      // The size is fetched asynchronously through the hidden getPackageSizeInfo API.
      pendingSizes.put(packageName, "");
      if (sizeInfoMethod != null) {
        try {
          // Any reflective or observer failure is silently dropped. The "" entry stays, so that
          // package is not queried again and keeps an empty size.
          sizeInfoMethod.invoke(packageManager, packageName,
              new PackageSizeObserver(this, packageName));
        } catch (Throwable t) {
        }
      }
    }
    ImageLoader.instance.load("icon://" + list.packageNames.get(position),
    		R.color.grey, holder.icon);
    // A tracker record is sent on every bind, including when a recycled row is bound again while
    // scrolling.
    tracker.send();
  }

  public UninstallViewHolder createCard(ViewGroup parent, int viewType) {
    final UninstallViewHolder holder = new UninstallViewHolder(parent);
    holder.actionButton.setBackgroundResource(R.drawable.btn_bg_grey);
    holder.actionButton.setTextColor(ContextCompat.getColor(list.getContext(),
    		R.color.black));
    holder.actionButton.setText(R.string.uninstall);
    // One listener is created per holder, here only, and it stays attached as the holder is
    // rebound to other packages.
    holder.actionButton.setOnClickListener(new UninstallClickListener(this, holder));
    return holder;
  }

}
