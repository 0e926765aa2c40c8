/*
 * On click, inflates a ConfirmDialog into the outer_root ancestor of the clicked view and fills it
 * with the ignore_confirm strings and an IgnoreLayoutConfirmListener holding this instance. It
 * then adds the dialog to that container without an animation.
 */
package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.ViewGroup;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

class ShowIgnoreConfirmListener implements View.OnClickListener {

    ShowIgnoreConfirmListener(IgnoreLayout layout) {
        this.layout = layout;
    }


    @Override
    public void onClick(View view) {
        ViewGroup container = (ViewGroup) ViewUtils.findAncestorById(view, R.id.outer_root);
        ConfirmDialog confirmDialog = (ConfirmDialog) ViewUtils.inflate(container, R.layout.confirm_dialog);
        confirmDialog.configure(true, IxviLinApplication.getFormattedString(R.string.ignore_confirm_title),
                IxviLinApplication.getFormattedString(R.string.ignore_confirm_desc),
                IxviLinApplication.getFormattedString(R.string.ignore_confirm_confirm),
                IxviLinApplication.getFormattedString(R.string.ignore_confirm_cancel),
                new IgnoreLayoutConfirmListener(this), null);
        container.addView(confirmDialog);
    }

    final IgnoreLayout layout;
}
