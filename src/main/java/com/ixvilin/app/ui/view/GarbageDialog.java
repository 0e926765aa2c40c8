/*
 * Fills the item detail dialog in configure, from one garbage item and its category, and wires
 * each button to a listener that holds this dialog. The view lookups in onFinishInflate must run
 * first, so configure works only on an inflated dialog. Calling configure again rebinds every
 * button to the new item.
 */
package com.ixvilin.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvilin.garbage.GarbageCategory;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.SizeFormatter;
import com.fastcleannjgtfrtdhgfere.R;

import java.io.File;

/**
 * The detail of one garbage item, sliding up from the bottom: clean, ignore, open its folder, or
 * show its report.
 */
public class GarbageDialog extends BaseDialog {

  public View contentView;

  private ImageView icon;

  private TextView title;

  private TextView desc;

  private TextView size;

  private TextView path;

  private View clean;

  private View ignore;

  private View openFolder;

  private View report;

  public GarbageDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * hideGarbageTitle hides the category line. The ignore button is offered for items not ignored
   * yet, on any screen, so showAddToWhitelist (set on the ignore list) changes nothing here.
   * excludeRunnable goes to the clean button.
   */
  public void configure(GarbageCategory category, GarbageItem item, boolean showAddToWhitelist,
                        boolean hideGarbageTitle, Runnable excludeRunnable) {
    item.loadIcon(icon, R.drawable.ic_garbage_common);
    title.setText(item.title);
    // The description line shows the category's title, not the item's own.
    desc.setText(category.title);
    desc.setVisibility(hideGarbageTitle ? GONE : VISIBLE);
    size.setText(SizeFormatter.formatSize(item.size));
    path.setText(item.path);
    // Every button listener is built anew for this item, so a second configure call replaces all
    // of them.
    clean.setOnClickListener(new CleanClickListener(this, item, category, false, false, excludeRunnable));
    ignore.setOnClickListener(new IgnoreClickListener(this, item, category));
    // Visibility is set both ways, so a reused dialog shows the button again for an item that is
    // not ignored.
    ignore.setVisibility(item.ignored ? GONE : VISIBLE);
    // Memory items (a running app) have no folder. A file opens the folder that holds it.
    if (item.path != null) {
      File file = new File(item.path);
      // isDirectory checks the file system, so a path that does not exist counts as a file and its
      // parent folder is opened.
      openFolder.setOnClickListener(new OpenFolderListener(this, file.isDirectory() ? file : file.getParentFile()));
    } else {
      openFolder.setVisibility(GONE);
    }
    // The report button is wired for every item, memory items included.
    report.setOnClickListener(new ShowReportListener(this, item));
  }

  @SuppressLint("PrivateResource")
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // All views are looked up here, once, after inflation; configure called before this would hit
    // null fields.
    contentView = findViewById(R.id.content);
    icon = (ImageView) findViewById(R.id.icon);
    title = (TextView) findViewById(R.id.title);
    desc = (TextView) findViewById(R.id.desc);
    size = (TextView) findViewById(R.id.size);
    path = (TextView) findViewById(R.id.path);
    clean = findViewById(R.id.clean);
    ignore = findViewById(R.id.ignore);
    openFolder = findViewById(R.id.open_folder);
    report = findViewById(R.id.report);
  }
}
