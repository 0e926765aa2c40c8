/*
 * Shows an item's title and a report string filled with its path, size, type and package; the
 * close button dismisses the dialog.
 */
package com.ixvilin.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.SizeFormatter;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * What is known of one garbage item: its path, size, type and package.
 */
public class GarbageReportDialog extends BaseDialog {

  private TextView title;

  private TextView report;

  public GarbageReportDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Needs onFinishInflate to have run, since it writes into the title and report views looked up
   * there; item.type goes into the string as a number.
   */
  public void setGarbage(GarbageItem item) {
    title.setText(item.title);
    // "-" stands for a path (memory items) or package (files) that the item has none of.
    report.setText(getResources().getString(R.string.garbage_report, item.path == null ? "-" : item.path,
        SizeFormatter.formatSize(item.size), item.type, item.packageName == null ? "-" : item.packageName));
  }

  @SuppressLint("PrivateResource")
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    title = (TextView) findViewById(R.id.title);
    report = (TextView) findViewById(R.id.report);
    // dismiss fades the dialog out and removes it, only once, as in BaseDialog.
    findViewById(R.id.close).setOnClickListener(v -> dismiss());
  }
}
