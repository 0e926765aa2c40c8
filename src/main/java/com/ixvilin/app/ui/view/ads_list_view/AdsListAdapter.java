/*
 * Feeds the ad list: each AdItem becomes a common, tiny, promote, tips or end row. One extra
 * footer row after the items shows a loading or an end view, depending on the refreshing flag.
 * Binding fills the row from the item, sets the download button from the download service's state,
 * attaches click listeners and sends a click-tracker event. The scroll loader appends to the
 * shared item list, while the package and download receivers remove or refresh rows. onAttach and
 * onDetach register and unregister those receivers.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.download.AppDownloadService;
import com.ixvilin.image.ImageLoader;
import com.ixvilin.log.builder.ClickEventTracker;
import com.ixvilin.utils.SizeFormatter;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

import java.util.List;

public class AdsListAdapter extends RecyclerView.Adapter {

	/**
	 * The list instance passed in, not a copy, so code that changes it must notify this adapter.
	 */
	final List<AdItem> items;
	/**
	 * Chooses the footer type: true shows the loading row, false the end row.
	 */
	private boolean refreshing = false;
	private final PackageChangeReceiver packageReceiver = new PackageChangeReceiver(this);
	private final AdsDownloadListener downloadListener = new AdsDownloadListener(this);

	public AdsListAdapter(List<AdItem> items, boolean disableIconAnimation) {
		this.items = items;
	}

	private View.OnClickListener createClickListener(AdItem item, String key) {
		return new OnDownloadClickListener(this, item, key);
	}

	/**
	 * End and tips rows share the tips layout, while the end-loading footer uses the end layout;
	 * an unknown type returns null.
	 */
	private AdCardViewHolder createHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
		case BASE_TYPE_APP:
			return AdCardViewHolder.createCommonCard(parent);
		case BASE_TYPE_TINY:
			return AdCardViewHolder.createTinyCard(parent);
		case BASE_TYPE_PROMOTE:
			return AdCardViewHolder.createPromoteCard(parent);
		case BASE_TYPE_LOADING:
			return AdCardViewHolder.createLoading(parent);
		case BASE_TYPE_END:
		case BASE_TYPE_ADS_TIPS:
			return AdCardViewHolder.createAdsTips(parent);
		case BASE_TYPE_ENDLOADING:
			return AdCardViewHolder.createEnd(parent);
		default:
			return null;
		}
	}

	/**
	 * View type ids returned by getItemViewType and switched on by createHolder and
	 * AdsItemDecorationV2, so all three must agree on them.
	 */
	static final int BASE_TYPE_APP = 1;
	static final int BASE_TYPE_TINY = 2;
	static final int BASE_TYPE_PROMOTE = 3;
	static final int BASE_TYPE_LOADING = 5;
	static final int BASE_TYPE_END = 4;
	static final int BASE_TYPE_ENDLOADING = 7;
	static final int BASE_TYPE_ADS_TIPS = 6;

	@Override
	public int getItemCount() {
		// One position after the items holds the footer, so an empty list still shows one row.
		return 1 + items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Handles the -1 position RecyclerView reports for a view no longer in the adapter by
		// returning a type no case matches.
		if (position < 0) {
			return -1;
		}
		if (position == items.size()) {
			return refreshing ? BASE_TYPE_LOADING
					: BASE_TYPE_ENDLOADING;
		}
		AdItem item = items.get(position);
		switch (item.type) {
		case APP: {
			switch (item.style) {
			case STYLE_TINY:
				return BASE_TYPE_TINY;
			case STYLE_NORMAL:
			default:
				return BASE_TYPE_APP;
			}
		}
		// A promotion without an action is shown as a plain end row; only promotions with an
		// action become promote cards.
		case PROMOTION: {
			if (item.action == null)
				return BASE_TYPE_END;
			else
				return BASE_TYPE_PROMOTE;
		}
		default:
			return BASE_TYPE_END;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createAndBindViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindAdViewHolder((AdCardViewHolder) holder, position);
	}

	public void bindAdViewHolder(AdCardViewHolder holder, int position) {
		final AdItem item;
		if (position >= items.size()) {
			item = null;
		} else {
			item = items.get(position);
		}
		// Card key passed to click listeners and tracking, built from the enum names. For example,
		// an APP item with STYLE_TINY gives APP_STYLE_TINY; the footer gets null.
		String key = item == null ? null : item.type.name() + '_'
				+ item.style.name();
		// The footer position, the only one without an item, falls into default and binds nothing.
		switch (getItemViewType(position)) {
		default:
			break;
		case BASE_TYPE_END:
		case BASE_TYPE_ADS_TIPS: {
			if (holder.title != null) {
				holder.title.setText(item.title);
			}
			break;
		}
		case BASE_TYPE_APP:
		case BASE_TYPE_TINY: {
			final AppInfo app = item.appDetail;
			if (holder.title != null) {
				holder.title.setText(app.title);
			}

			if (holder.subTitle != null) {
				String usersString;
				// Tiny cards show only the install count; common cards add the formatted app size.
				if (getItemViewType(position) == BASE_TYPE_TINY) {
					usersString = IxviLinApplication.getFormattedString(R.string.card_app_install_users, app.installUsers);
				} else {
					usersString = IxviLinApplication.getFormattedString(R.string.card_app_sub_title, app.installUsers, SizeFormatter.formatSize(app.size));
				}
				holder.subTitle.setText(usersString);
			}

			if (holder.icon != null) {
				ImageLoader.instance.load(app.iconUrl, R.color.grey, holder.icon);
			}

			if (holder.desc != null) {
				if (app.description == null) {
					holder.desc.setVisibility(View.GONE);
				} else {
					holder.desc.setVisibility(View.VISIBLE);
					holder.desc.setText(app.description);
				}
			}

			// A downloaded app offers install, a download in progress shows a disabled downloading
			// label, and any other state offers download. AdsDownloadListener rebinds the row when
			// this state changes.
			if (holder.actionButton != null) {
				if (AppDownloadService.isDownloaded(app.packageName)) {
					holder.actionButton.setText(R.string.install);
					holder.actionButton.setEnabled(true);
				} else if (AppDownloadService.isDownloading(app.packageName)) {
					holder.actionButton.setText(R.string.downloading);
					holder.actionButton.setEnabled(false);
				} else {
					holder.actionButton.setText(R.string.download);
					holder.actionButton.setEnabled(true);
				}
				holder.actionButton.setOnClickListener(createClickListener(item, key));
			}

			// Card and button each get their own OnDownloadClickListener, and both start the
			// item's action.
			holder.itemView.setOnClickListener(createClickListener(item, key));

			// Sent on every bind, so a rebind after a download event or a scroll back reports the
			// card again.
			new ClickEventTracker().setItemId(app.packageName)
					.setTitle(app.title).setCardKey(key).setPosition(position).setView(holder.itemView).send();
			break;
		}
		case BASE_TYPE_PROMOTE: {
			if (holder.icon != null) {
				// buttonRes is applied as the icon's background color.
				holder.icon.setBackgroundColor(item.buttonRes);
				holder.icon.setImageResource(item.iconRes);
			}

			if (holder.title != null) {
				// The title is parsed as HTML, so its markup is rendered rather than shown as
				// text.
				holder.title.setText(item.title == null ? null : Html.fromHtml(item.title.toString()));
			}

			if (holder.iconActionButton != null) {
				holder.iconActionButton.setImageResource(item.arrowRes);
			}

			holder.itemView.setOnClickListener(new OnAdClickListener(this, item, key));
			// Uses the action's enum name as the tracked item id, since promote cards carry no
			// package.
			new ClickEventTracker().setItemId(item.action.name())
					.setTitle(item.title == null ? null : item.title.toString())
					.setCardKey(key).setPosition(position).setView(holder.itemView).send();
			break;
		}
		}
	}

	/**
	 * Only creates the holder and tags its root with the parent's page url; data is bound later in
	 * onBindViewHolder.
	 */
	public AdCardViewHolder createAndBindViewHolder(ViewGroup parent, int viewType) {
		AdCardViewHolder holder = createHolder(parent, viewType);
		holder.itemView.setTag(R.id.page_url_tag, ViewUtils.getPageUrl(parent));
		return holder;
	}

	/**
	 * Called by the scroll loader when a fetch starts. The full refresh runs only when the flag
	 * actually flips, and it turns the footer into the loading row.
	 */
	public void onResume() {
		if (!refreshing) {
			refreshing = true;
			notifyDataSetChanged();
		}
	}

	/**
	 * Called when a fetch finishes; it turns the footer back into the end row.
	 */
	public void onPause() {
		if (refreshing) {
			refreshing = false;
			notifyDataSetChanged();
		}
	}

	/**
	 * Both registrations use the application context and are paired with onDetach, which
	 * AdsListViewV2 calls on window detach.
	 */
	public void onAttach() {
		packageReceiver.register(IxviLinApplication.getInstance(), Intent.ACTION_PACKAGE_ADDED);
		downloadListener.register(IxviLinApplication.getInstance());
	}

	public void onDetach() {
		packageReceiver.unregister(IxviLinApplication.getInstance());
		downloadListener.unregister(IxviLinApplication.getInstance());
	}

}
