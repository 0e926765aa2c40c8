/*
 * AdsListView keeps only APP entries when it fills its list.
 */
package com.ixvilin.app.ui.view.ads_list_view;

/**
 * The server's content_type of an entry. A SECTION only groups entries and never becomes a card.
 */
public enum AdType {
    APP,
    SECTION,
    PROMOTION
}
