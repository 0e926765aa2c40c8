/*
 * Offers to add a desktop shortcut from settings. It logs the tap, then inflates a ConfirmDialog
 * into the outer_root ancestor with shortcut-specific texts and the ShortcutConfirmClickListener
 * and ShortcutCancelClickListener. It then adds the dialog at full size, fades it in and logs its
 * display as a CARD show event.
 */
package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.log.builder.ClickLogBuilder;
import com.ixvilin.log.builder.ShowLogBuilder;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ShowEvent.Type;
import com.wandoujia.logv3.model.packages.ViewLogPackage.Action;
import com.wandoujia.logv3.model.packages.ViewLogPackage.Element;

class ShortcutClickListener implements OnClickListener {

  final SettingsLayout layout;

  ShortcutClickListener(SettingsLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View v) {
    // The click is logged before the dialog is built, so the click is recorded even if building
    // the dialog throws.
    new ClickLogBuilder().setView(layout).setAction(Action.REDIRECT)
    .setName("SHORTCUT_DESKTOP").setElement(Element.BUTTON).send();
    ViewGroup container = (ViewGroup) ViewUtils.findAncestorById(v, R.id.outer_root);
    ConfirmDialog confirm = (ConfirmDialog) ViewUtils.inflate(container, R.layout.confirm_dialog);
    confirm.configure(true, IxviLinApplication.getFormattedString(
        R.string.shortcut_confirm_title), IxviLinApplication.getFormattedString(
        R.string.shortcut_confirm_desc), IxviLinApplication.getFormattedString(
        R.string.shortcut_confirm_confirm), IxviLinApplication.getFormattedString(
        R.string.shortcut_confirm_cancel), new ShortcutConfirmClickListener(this),
        new ShortcutCancelClickListener(this));

    // Explicit MATCH_PARENT width and height make the dialog fill the whole container.
    container.addView(confirm, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    ViewUtils.animate(null, confirm, R.anim.post_fade_in);
    new ShowLogBuilder().setView(layout).setElement(Element.POPUP_BUTTON)
    .setType(Type.CARD)
    .setName("SHORTCUT_DESKTOP").send();
  }
}
