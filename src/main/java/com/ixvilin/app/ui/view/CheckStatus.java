/*
 * The ordinals 0, 1 and 2 map to the attribute's values; reordering the constants changes that
 * mapping.
 */
package com.ixvilin.app.ui.view;

/**
 * The states of CheckBox, in the order of its checkStatus attribute's values.
 */
public enum CheckStatus {
  Unselected, Selected, HalfSelected
}
