/*
 * Confirmation shown over a hidden garbage dialog. bind supplies the item and that dialog, and
 * dismiss checks confirmed to decide whether the garbage dialog closes too or fades back in.
 */
package com.ixvilin.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * Asks before an item is ignored. The garbage dialog stays hidden behind it: confirming dismisses
 * that dialog too, anything else shows it again.
 */
public class GarbageIgnoreConfirmDialog extends BaseDialog {

  GarbageItem item;

  /**
   * Set by bind, which must run before any dismiss, since dismiss uses this dialog.
   */
  GarbageDialog garbageDialog;

  boolean confirmed = false;

  CheckBox rememberCheckBox;

  public GarbageIgnoreConfirmDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void bind(GarbageItem item, GarbageDialog garbageDialog) {
    this.item = item;
    this.garbageDialog = garbageDialog;
  }

  @Override
  public void dismiss() {
    // Without this guard a second back press or click during the fade would act on the garbage
    // dialog twice.
    if (isClosing()) {
      return;
    }
    // super.dismiss starts this dialog's fade and sets the closing flag checked above.
    super.dismiss();
    if (confirmed) {
      garbageDialog.dismiss();
    } else {
      // The garbage dialog was hidden, not removed, so making it visible and fading it in brings
      // it back.
      garbageDialog.setVisibility(VISIBLE);
      ViewUtils.animate(null, garbageDialog, R.anim.post_fade_in);
    }
  }

  @SuppressLint("PrivateResource")
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    rememberCheckBox = (CheckBox) findViewById(R.id.remember);
    findViewById(R.id.confirm).setOnClickListener(new ConfirmIgnoreListener(this));
    // Cancel goes through dismiss with confirmed still false, which brings the garbage dialog
    // back.
    findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
  }
}
