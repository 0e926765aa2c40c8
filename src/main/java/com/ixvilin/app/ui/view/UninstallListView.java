/*
 * Lists user-installed apps other than this one so they can be uninstalled. The constructor sets
 * up a vertical list with dividers and an UninstallListAdapter given this view. Each attach
 * rebuilds packageNames from InstalledPackages and registers a PackageChangeReceiver for package
 * added and removed broadcasts. Each detach unregisters that receiver.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixvilin.app.BackPressHandler;
import com.ixvilin.app.CleanActivity;
import com.ixvilin.app.ui.decoration.ListDividerDecoration;
import com.ixvilin.data.InstalledPackages;
import com.fastcleannjgtfrtdhgfere.R;

import java.util.ArrayList;
import java.util.List;

public class UninstallListView extends RecyclerView implements BackPressHandler {
    public UninstallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        packageNames = new ArrayList<>();
        adapter = new UninstallListAdapter(this);
        packageReceiver = new PackageChangeReceiver(this);
        packageManager = context.getPackageManager();
        setLayoutManager(new LinearLayoutManager(context));
        Resources resources = context.getResources();
        addItemDecoration(new ListDividerDecoration(resources.getDimensionPixelSize(R.dimen.list_divider_height), ContextCompat.getColor(context, R.color.mid_grey)));
        setAdapter(adapter);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow keeps the two calls paired
        // across repeated attaches.
        packageReceiver.register(getContext(), "android.intent.action.PACKAGE_ADDED", "android.intent.action.PACKAGE_REMOVED");
        // Clearing first keeps a re-attach from adding the same package names twice.
        packageNames.clear();
        PackageInfo[] packageInfos = InstalledPackages.getAll();
        for (int i = 0; i < packageInfos.length; i++) {
            // For example, an app whose flags have the FLAG_SYSTEM bit set gives a non-zero AND
            // and is skipped.
            PackageInfo packageInfo = packageInfos[i];
            // System apps and the app's own package are left out.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !TextUtils.equals(packageInfo.packageName, "com.ixvilin"))
                packageNames.add(packageInfo.packageName);
        }

        // A full refresh is used because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        packageReceiver.unregister(getContext());
    }


    @Override
    public void setActivity(CleanActivity activity) {
        this.activity = activity;
    }


    CleanActivity activity;
    /**
     * Names are kept in the order that InstalledPackages.getAll returns them.
     */
    final List<String> packageNames;
    final UninstallListAdapter adapter;
    private final PackageChangeReceiver packageReceiver;
    private final PackageManager packageManager;
}
