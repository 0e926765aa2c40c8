/*
 * Card tap actions. InstallOrDetailClickListener builds a DOWNLOAD item for install buttons.
 */
package com.ixvilin.app.ui.view.ads_list_view;

/**
 * What tapping a card does. Promotion cards take it from the suffix of their id_string, for
 * example "promote-DEEP_CLEAN".
 */
public enum AdAction {
    DOWNLOAD,
    DEEP_CLEAN,
    NOTIFICATION,
    HIBERNATE
}
