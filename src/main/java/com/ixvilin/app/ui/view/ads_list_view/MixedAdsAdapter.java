/*
 * Shows promote headers first, then an optional tips row, then one card per app, then a single
 * footer that reads loading or end depending on the refreshing flag. Every position conversion
 * subtracts the header count, plus one when showTips is set. getItemViewType, getAppItem,
 * positionToAppIndex and appIndexToPosition must therefore stay in step. App cards show install
 * count, size, description and a download button whose label follows the download service's state.
 * Every app and header bind sends a click-tracker event, and the listeners registered in onAttach
 * are removed in onDetach.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.download.AppDownloadService;
import com.ixvilin.image.ImageLoader;
import com.ixvilin.log.builder.ClickEventTracker;
import com.ixvilin.utils.SizeFormatter;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

import java.util.ArrayList;
import java.util.List;

public class MixedAdsAdapter extends RecyclerView.Adapter {

    /**
     * Not copied; app index 0 sits at position headers.size(), plus one when tips are shown.
     */
    final List<AppInfo> apps;
    /**
     * Fixed at construction; when true, one tips row sits between the headers and the apps.
     */
    private final boolean showTips;
    private boolean refreshing = false;
    private final MixedPackageChangeReceiver packageReceiver = new MixedPackageChangeReceiver(this);
    private final MixedDownloadListener downloadListener = new MixedDownloadListener(this);

    /**
     * Header rows always fill positions 0 to headers.size() - 1 and are added only through
     * addHeader.
     */
    private final List<AdHeader> headers = new ArrayList<>();

    public MixedAdsAdapter(List<AppInfo> apps, boolean showTips) {
        this.apps = apps;
        this.showTips = showTips;
    }

    /**
     * App holders get one listener at creation, shared by the button and the whole card and given
     * the holder itself; bind later stores the current app on that holder.
     */
    private AdViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case BASE_TYPE_APP: {
                AdViewHolder holder = AdViewHolder.createCommonCard(parent);
                holder.itemView.setTag(R.id.page_url_tag, ViewUtils.getPageUrl(parent));
                InstallOrDetailClickListener listener = new InstallOrDetailClickListener(this, holder);
                holder.actionButton.setOnClickListener(listener);
                holder.itemView.setOnClickListener(listener);
                return holder;
            }
            case BASE_TYPE_LOADING:
                return AdViewHolder.createLoading(parent);
            case BASE_TYPE_ADS_TIPS:
                return AdViewHolder.createAdsTips(parent);
            case BASE_TYPE_END:
                return AdViewHolder.createEnd(parent);
            case BASE_TYPE_PROMOTE:
                return AdViewHolder.createPromoteCard(parent);
            default:
                return null;
        }
    }

    /**
     * Maps a list position to its app. For example, with 2 headers and tips shown, position 4
     * gives index 4 - 2 - 1 = 1. Positions outside the app range, including the footer, return
     * null.
     */
    private AppInfo getAppItem(int position) {
        if (apps != null) {
            int index = position - headers.size();
            if (showTips) {
                index--;
            }
            if (index >= 0 && index < apps.size()) {
                return apps.get(index);
            }
        }
        return null;
    }

    private AdHeader getHeaderItem(int position) {
        if (position >= 0 && position < headers.size()) {
            return headers.get(position);
        }

        return null;
    }

    /**
     * Returns -1 for any non-app position; otherwise it shifts the position the same way as
     * getAppItem.
     */
    final int positionToAppIndex(int position) {
        int res = -1;
        if (getItemViewType(position) == BASE_TYPE_APP) {
            res = position - headers.size();
            if (showTips) {
                --res;
            }
        }
        return res;
    }

    /**
     * Inverse of positionToAppIndex, with no range check: with 2 headers and tips shown, app index
     * 1 maps to position 4.
     */
    final int appIndexToPosition(int appIndex) {
        int ret = headers.size() + appIndex;
        if (showTips) {
            ++ret;
        }
        return ret;
    }

    /**
     * Private to this adapter and separate from AdsListAdapter's ids.
     */
    static private final int BASE_TYPE_APP = 1;
    static private final int BASE_TYPE_LOADING = 2;
    static private final int BASE_TYPE_ADS_TIPS = 3;
    static private final int BASE_TYPE_END = 4;
    static private final int BASE_TYPE_PROMOTE = 5;

    @Override
    public int getItemCount() {
        // Footer plus apps, headers and the optional tips row; for example, 5 apps, 2 headers and
        // tips give 9 rows.
        return 1 + apps.size() + headers.size() + (showTips ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position before the end of the headers, including a negative one, is a promote row.
        if (position < headers.size()) {
            return BASE_TYPE_PROMOTE;
        }
        position -= headers.size();
        if (showTips) {
            if (position == 0) {
                return BASE_TYPE_ADS_TIPS;
            }
            --position;
        }
        // The position just past the last app is the footer, whose type follows refreshing.
        if (position == apps.size()) {
            return refreshing ? BASE_TYPE_LOADING :
                    BASE_TYPE_END;
        }
        return BASE_TYPE_APP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAdsViewHolder((AdViewHolder) holder, position);
    }

    /**
     * New headers go at the end of the header block, so the new row's position equals its header
     * index and every later row shifts down by one.
     */
    public void addHeader(AdHeader header) {
        headers.add(header);
        notifyItemInserted(headers.size() - 1);
    }

    public void bindAdsViewHolder(AdViewHolder holder, int position) {
        // Footer, loading and tips rows need no data and fall through without binding.
        switch (getItemViewType(position)) {
            default:
            case BASE_TYPE_END:
            case BASE_TYPE_LOADING:
            case BASE_TYPE_ADS_TIPS:
                break;
            case BASE_TYPE_APP: {
                // A null result, such as for a position past the app list, leaves the holder as it
                // was.
                AppInfo item = getAppItem(position);
                if (item == null) {
                    break;
                }
                // Stored on the holder that the click listener from createHolder was given.
                holder.app = item;

                if (holder.title != null) {
                    holder.title.setText(item.title);
                }

                if (holder.subTitle != null) {
                    String usersString = IxviLinApplication.getFormattedString(R.string.card_app_sub_title, item.installUsers, SizeFormatter.formatSize(item.size));
                    holder.subTitle.setText(usersString);
                }

                if (holder.icon != null) {
                    ImageLoader.instance.load(item.iconUrl, R.color.grey, holder.icon);
                }

                if (item.description == null) {
                    holder.desc.setVisibility(View.GONE);
                } else {
                    holder.desc.setVisibility(View.VISIBLE);
                    holder.desc.setText(item.description);
                }

                // Offers install once downloaded, shows a disabled downloading label while in
                // progress, and offers download otherwise.
                if (AppDownloadService.isDownloaded(item.packageName)) {
                    holder.actionButton.setText(R.string.install);
                    holder.actionButton.setEnabled(true);
                } else if (AppDownloadService.isDownloading(item.packageName)) {
                    holder.actionButton.setText(R.string.downloading);
                    holder.actionButton.setEnabled(false);
                } else {
                    holder.actionButton.setText(R.string.download);
                    holder.actionButton.setEnabled(true);
                }
                // Sent on every bind, so rebinding a row reports it again.
                ClickEventTracker eventTracker = new ClickEventTracker();
                eventTracker.setItemId(item.packageName).setTitle(item.title).setPosition(position).setView(holder.itemView).send();
                break;
            }
            case BASE_TYPE_PROMOTE: {
                // The header index equals the position because headers come first.
                AdHeader item = getHeaderItem(position);
                if (item == null) {
                    break;
                }
                holder.header = item;

                if (holder.icon != null) {
                    // The icon gets a transparent background, and the action icon is always
                    // ic_arrow_right.
                    holder.icon.setBackgroundColor(Color.TRANSPARENT);
                    holder.icon.setImageResource(item.iconRes);
                }

                if (holder.title != null) {
                    holder.title.setText(item.title);
                }

                if (holder.actionIcon != null) {
                    holder.actionIcon.setImageResource(R.drawable.ic_arrow_right);
                }

                // The header's own listener handles the click; a null listener leaves the card
                // without one.
                holder.itemView.setOnClickListener(item.clickListener);

                ClickEventTracker eventTracker = new ClickEventTracker();
                // The header type's enum name serves as the tracked item id.
                eventTracker.setItemId(item.type.name())
                        .setTitle(item.title == null ? null : item.title.toString()).setPosition(position).setView(holder.itemView).send();
                break;
            }
        }
    }

    /**
     * Creates the holder and tags its root with the parent's page url; binding happens in
     * onBindViewHolder.
     */
    public AdViewHolder createAdsViewHolder(ViewGroup parent, int viewType) {
        AdViewHolder holder = createHolder(parent, viewType);
        holder.itemView.setTag(R.id.page_url_tag, ViewUtils.getPageUrl(parent));
        return holder;
    }

    /**
     * The full refresh runs only when the flag flips, turning the footer into the loading row;
     * onPause turns it back.
     */
    public void onResume() {
        if (!refreshing) {
            refreshing = true;
            notifyDataSetChanged();
        }
    }

    public void onPause() {
        if (refreshing) {
            refreshing = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Registers for ACTION_PACKAGE_ADDED and download events with the application context; pair
     * with onDetach.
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
