/*
 * Reads the attribute as an integer and uses it as an index into CheckStatus.values(), so the
 * attribute's values must follow the enum's declaration order.
 */
package com.ixvilin.app.ui.view;

import android.content.res.TypedArray;

import com.ixvilin.utils.ViewUtils;

/**
 * Reads CheckBox's checkStatus attribute; without it the box stays unselected.
 */
class StyleableCallback implements ViewUtils.AttributeReader {

  final CheckBox checkBox;

  StyleableCallback(CheckBox checkBox) {
    this.checkBox = checkBox;
  }

  @Override
  public void read(TypedArray array) {
    checkBox.status = CheckStatus.values()[array.getInt(com.ixvilin.R.styleable.CheckBox_checkStatus, 0)];
  }
}
