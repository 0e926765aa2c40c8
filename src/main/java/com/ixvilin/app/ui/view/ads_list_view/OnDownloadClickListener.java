/*
 * Handles taps on an app card or its button: it shows a long start-download toast, then runs the
 * item's action with the card key.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.view.View;
import android.widget.Toast;

import com.fastcleannjgtfrtdhgfere.R;

class OnDownloadClickListener implements View.OnClickListener {
	final AdsListAdapter adapter;
	final AdItem item;
	final String key;

	OnDownloadClickListener(AdsListAdapter adapter, AdItem item, String key) {
		this.adapter = adapter;
		this.item = item;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		// The toast is shown before the action runs, whatever the action then does.
		Toast.makeText(v.getContext(), R.string.start_download, Toast.LENGTH_LONG).show();
		item.performAction(v, key);
	}
}
