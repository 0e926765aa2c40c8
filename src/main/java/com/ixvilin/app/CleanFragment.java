/*
 * Shows the scanning screen over the activity's root, then starts a scan with false once that
 * screen has been added, where DeepCleanTask passes true.
 */
package com.ixvilin.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixvilin.task.TaskHub;
import com.ixvilin.utils.ViewUtils;
import com.ixvilin.v_2_2.main.MainFragment;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * The clean screen. It has no view of its own: it puts the scanning screen in the activity's root
 * and starts the scan once that screen is on the window, so that it sees every event.
 */
public class CleanFragment extends MainFragment {

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The cast assumes the fragment is hosted by CleanActivity; any other host throws
    // ClassCastException here.
    CleanActivity activity = (CleanActivity) getActivity();
    View scanningLayout = ViewUtils.inflate(activity.root, R.layout.scanning_layout);
    // Adding under root lets HierarchyListener hand the activity to the scanning screen before the
    // scan starts.
    activity.root.addView(scanningLayout, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // post defers the start to a later main-thread turn, after the add has taken effect.
    scanningLayout.post(() -> TaskHub.instance.start(false));
  }
}
