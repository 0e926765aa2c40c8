/*
 * A fixed set of three promote types; ordinals follow declaration order.
 */
package com.ixvilin.app.ui.view.ads_list_view;

public enum PromoteType {
    DEEP_CLEAN,
    NOTIFICATION,
    HIBERNATE
}
