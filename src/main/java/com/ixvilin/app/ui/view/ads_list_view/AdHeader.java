/*
 * A plain holder with public fields, filled in by whoever builds the header. It does no work
 * itself.
 */
package com.ixvilin.app.ui.view.ads_list_view;

import android.view.View;

/**
 * A promote card that MixedAdsAdapter shows above the apps.
 */
public class AdHeader {
    public PromoteType type;
    public int color;
    public int iconRes;
    public int actionIcon;
    public CharSequence title;
    public View.OnClickListener clickListener;
}
