/*
 * Handles the ignore button of a garbage detail dialog. After sending a click log it reads the
 * "shen" preference. While that is true, the detail dialog is hidden, a GarbageIgnoreConfirmDialog
 * is cross-faded in over it, and ConfirmIgnoreListener finishes the work. Once it is false, the
 * item is ignored at once.
 */
package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.data.ApkCache;
import com.ixvilin.garbage.GarbageCategory;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.log.builder.ClickLogBuilder;
import com.ixvilin.utils.Preferences;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ViewLogPackage;

/**
 * 忽略点击监听
 */
class IgnoreClickListener implements View.OnClickListener {

    IgnoreClickListener(GarbageDialog dialog, GarbageItem garbage, GarbageCategory category) {
        this.dialog = dialog;
        this.garbage = garbage;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        ClickLogBuilder clickLog = new ClickLogBuilder().setAction(ViewLogPackage.Action.CLEAN).setElement(ViewLogPackage.Element.BUTTON);
        clickLog.setTag("DIALOG_DETIAL_CLEAN_PENDING");
        clickLog.setValue(garbage.title);
        clickLog.setPosition(Integer.toString(category.id));
        clickLog.setKey(garbage.key);
        clickLog.setSize(Long.toString(garbage.size));
        clickLog.send();
        // The key is absent on first use, so the default of true asks for confirmation until the
        // remember box has been ticked in the confirm dialog.
        if (Preferences.getBoolean("shen", true)) {
            // The detail dialog is made invisible rather than dismissed and is handed to the
            // confirm dialog through bind, so it stays attached while the confirmation is shown.
            dialog.setVisibility(View.INVISIBLE);
            ViewGroup container = (ViewGroup) ViewUtils.findAncestorById(view, R.id.outer_root);
            GarbageIgnoreConfirmDialog confirmDialog = (GarbageIgnoreConfirmDialog) ViewUtils.inflate(container, R.layout.garbage_ignore_confirm_dialog);
            confirmDialog.bind(garbage, dialog);
            container.addView(confirmDialog, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ViewUtils.animate(null, dialog, R.anim.post_fade_out, confirmDialog, R.anim.post_fade_in);
        } else {
            // The same state changes as ConfirmIgnoreListener, with no confirmation: flags set,
            // ApkCache updated, dialog dismissed and toast shown.
            garbage.ignored = true;
            garbage.excluded = true;
            ApkCache.INSTANCE.ignore(garbage.path, garbage.key, garbage.flag);
            dialog.dismiss();
            Toast.makeText(dialog.getContext(), IxviLinApplication.getFormattedString(R.string.garbage_ignore_toast, garbage.title), Toast.LENGTH_SHORT).show();
        }
    }

    final GarbageDialog dialog;
    final GarbageItem garbage;
    final GarbageCategory category;
}
