/*
 * Wraps one inflated ad list row and caches its child views, with one static factory per row
 * layout so the adapter can pick the layout from the view type. The same holder class serves every
 * layout, so a child id missing from a layout leaves that field null. That is why callers
 * null-check each view before using it.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

class AdCardViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView actionButton;
    public final ImageView iconActionButton;
    public final TextView title;
    public final TextView subTitle;
    public final TextView desc;

    /**
     * Private, so every holder comes from one of the factories below; all six lookups run whatever
     * the inflated layout contains.
     */
    @SuppressLint("PrivateResource")
    private AdCardViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        actionButton = (TextView) itemView.findViewById(R.id.action_button);
        iconActionButton = (ImageView) itemView
                .findViewById(R.id.icon_action_button);
        title = (TextView) itemView.findViewById(R.id.title);
        subTitle = (TextView) itemView.findViewById(R.id.sub_title);
        desc = (TextView) itemView.findViewById(R.id.desc);
    }

    public static AdCardViewHolder createAdsTips(ViewGroup parent) {
        return new AdCardViewHolder(ViewUtils.inflate(parent, R.layout.ads_tips_v2));
    }

    public static AdCardViewHolder createTinyCard(ViewGroup parent) {
        return new AdCardViewHolder(ViewUtils.inflate(parent, R.layout.tiny_card_v2));
    }

    public static AdCardViewHolder createCommonCard(ViewGroup parent) {
        return new AdCardViewHolder(ViewUtils.inflate(parent, R.layout.common_card_v2));
    }

    public static AdCardViewHolder createPromoteCard(ViewGroup parent) {
        return new AdCardViewHolder(ViewUtils.inflate(parent, R.layout.promote_card_v2));
    }

    /**
     * Used for the footer row only: the adapter binds nothing into the loading or end layouts.
     */
    public static AdCardViewHolder createLoading(ViewGroup parent) {
        return new AdCardViewHolder(ViewUtils.inflate(parent, R.layout.loading));
    }

    public static AdCardViewHolder createEnd(ViewGroup parent) {
        return new AdCardViewHolder(ViewUtils.inflate(parent, R.layout.end));
    }

}
