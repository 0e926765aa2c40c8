/*
 * Registers itself for the given actions with the "package" data scheme, and passes each matching
 * broadcast's action and package name on.
 */
package com.ixvilin.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears the package broadcasts it is registered for and hands on the action and package name.
 */
public abstract class PackageReceiverBase extends BroadcastReceiver {

  protected abstract void onPackageChanged(String action, String packageName);

  public void register(Context context, String... actions) {
    IntentFilter filter = new IntentFilter();
    for (String action : actions) {
      filter.addAction(action);
    }
    // Package broadcasts carry data such as "package:com.example"; without this scheme the filter
    // would not match them.
    filter.addDataScheme("package");
    context.registerReceiver(this, filter);
  }

  public void unregister(Context context) {
    context.unregisterReceiver(this);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getData() != null) {
      // A broadcast with no data is dropped.
      onPackageChanged(intent.getAction(), intent.getData().getSchemeSpecificPart());
    }
  }
}
