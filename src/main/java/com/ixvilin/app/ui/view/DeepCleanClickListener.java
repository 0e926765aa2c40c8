/*
 * Opens the deep-clean confirmation. On a tap it finds the enclosing outer_root container and
 * inflates a ConfirmDialog there. It fills the dialog with the deep-clean title, description and
 * button labels, and wires confirm and cancel listeners that hold a reference back to this
 * listener. Finally it adds the dialog, fades it in and logs a CARD show event named CLEAN_DEEP.
 */
package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.log.builder.ShowLogBuilder;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ShowEvent.Type;
import com.wandoujia.logv3.model.packages.ViewLogPackage.Element;

class DeepCleanClickListener implements OnClickListener {

  final DeepCleanLayout layout;

  DeepCleanClickListener(DeepCleanLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View v) {
    // The dialog is attached to the outer_root ancestor rather than to the tapped view, so the
    // tapped view must sit under such an ancestor for the later addView to have a container.
    ViewGroup container = (ViewGroup) ViewUtils.findAncestorById(v, R.id.outer_root);
    ConfirmDialog confirm = (ConfirmDialog) ViewUtils.inflate(container, R.layout.confirm_dialog);
    confirm.configure(true, IxviLinApplication.getFormattedString(
        R.string.deep_confirm_title),
        IxviLinApplication.getFormattedString(
            R.string.deep_confirm_desc),
        IxviLinApplication.getFormattedString(
            R.string.deep_confirm_confirm),
        IxviLinApplication.getFormattedString(
            R.string.deep_confirm_cancel), new DeepCleanConfirmClickListener(this),
        new DeepCleanCancelClickListener(this));
    container.addView(confirm);
    // The dialog is added to the container before the fade-in starts, so the animation runs on a
    // view that is already in the hierarchy.
    ViewUtils.animate(null, confirm, R.anim.post_fade_in);
    new ShowLogBuilder().setView(layout)
    .setElement(Element.POPUP_BUTTON)
    .setType(Type.CARD)
    .setName("CLEAN_DEEP").send();
  }
}
