/*
 * Tag handler for the cleaning texts that does nothing with any tag it is given.
 */
package com.ixvilin.app.ui.view;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * The cleaning texts use only the tags Html knows; any other tag is dropped, its text kept.
 */
class CleaningTagHandler implements Html.TagHandler {

  final CleaningLayout layout;

  CleaningTagHandler(CleaningLayout layout) {
    this.layout = layout;
  }

  @Override
  public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
  }
}
