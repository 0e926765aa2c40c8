/*
 * Handles a click on a promote card by running the item's action with the card key, without
 * showing a toast.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.view.View;

class OnAdClickListener implements View.OnClickListener {
	final AdsListAdapter adapter;
	final AdItem item;
	final String key;

	OnAdClickListener(AdsListAdapter adapter, AdItem item, String key) {
		this.adapter = adapter;
		this.item = item;
		this.key = key;
	}

	@Override
	public void onClick(View v) {
		item.performAction(v, key);
	}
}
