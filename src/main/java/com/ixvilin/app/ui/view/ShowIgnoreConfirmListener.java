package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.ViewGroup;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

class ShowIgnoreConfirmListener implements android.view.View.OnClickListener {

    ShowIgnoreConfirmListener(IgnoreLayout ignorelayout1) {
        layout = ignorelayout1;
    }


    @Override
    public void onClick(View view) {
        ViewGroup viewgroup = (ViewGroup) ViewUtils.findAncestorById(view, R.id.outer_root);
        ConfirmDialog confirmdialog = (ConfirmDialog) ViewUtils.inflate(viewgroup, R.layout.confirm_dialog);
        // Only the last listener argument differs here; the cancel listener is null.
        confirmdialog.configure(true, IxviLinApplication.getFormattedString(R.string.ignore_confirm_title, new Object[0]),
                IxviLinApplication.getFormattedString(R.string.ignore_confirm_desc, new Object[0]),
                IxviLinApplication.getFormattedString(R.string.ignore_confirm_confirm, new Object[0]),
                IxviLinApplication.getFormattedString(R.string.ignore_confirm_cancel, new Object[0]),
                new IgnoreLayoutConfirmListener(this), null);
        // Added with the container's default layout params and no fade-in animation.
        viewgroup.addView(confirmdialog);
    }

    final IgnoreLayout layout;
}
