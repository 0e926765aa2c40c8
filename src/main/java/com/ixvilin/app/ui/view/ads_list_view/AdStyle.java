/*
 * Card layout styles: a normal card or a tiny one.
 */
package com.ixvilin.app.ui.view.ads_list_view;

/**
 * STYLE_TINY is the server's "SINGLE_TINY" template: three small cards to a row.
 */
public enum AdStyle {
    STYLE_NORMAL,
    STYLE_TINY
}
