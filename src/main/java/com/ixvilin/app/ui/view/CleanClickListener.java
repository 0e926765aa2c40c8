package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.ViewGroup;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.data.ApkCache;
import com.ixvilin.garbage.GarbageCategory;
import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.log.builder.ClickLogBuilder;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ViewLogPackage;

class CleanClickListener implements android.view.View.OnClickListener {

    /**
     * A null garbageitem selects category mode; category is read in both modes and must be
     * non-null.
     */
    CleanClickListener(GarbageDialog garbagedialog, GarbageItem garbageitem, GarbageCategory garbagecategory, boolean flag, boolean flag1, Runnable runnable) {
        dialog = garbagedialog;
        garbage = garbageitem;
        category = garbagecategory;
        cleanAll = flag;
        deepClean = flag1;
        onDone = runnable;
    }

    final void performClean() {
        // An item is marked cleaned and un-ignored and its cache entry is removed. With no item,
        // only onDone runs. The dialog is dismissed in either case.
        if (garbage != null) {
            garbage.clean();
            garbage.deleted = true;
            garbage.ignored = false;
            ApkCache.INSTANCE.removeCache(garbage.path, garbage.key, garbage.flag);
        } else if (onDone != null) {
            onDone.run();
        }
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Logging happens before any branch, so a click is logged even if the confirmation that
        // follows is cancelled.
        ClickLogBuilder clicklogbuilder = (new ClickLogBuilder()).setAction(ViewLogPackage.Action.CLEAN).setElement(ViewLogPackage.Element.BUTTON);
        if (garbage == null) {
            clicklogbuilder.setTag("DIALOG_CATEGORY_CLEAN");
            clicklogbuilder.setValue(Integer.toString(category.id));
            clicklogbuilder.setPosition(Integer.toString(category.position));
        } else {
            clicklogbuilder.setTag("DIALOG_DETIAL_CLEAN");
            clicklogbuilder.setValue(garbage.title);
            clicklogbuilder.setPosition(Integer.toString(category.id));
            clicklogbuilder.setKey(garbage.packageName);
            clicklogbuilder.setSize(Long.toString(garbage.size));
        }
        clicklogbuilder.send();
        // cleanAll takes precedence over deepClean. Either one routes through a confirm dialog
        // instead of cleaning now.
        if (cleanAll) {
            ViewGroup viewGroup = (ViewGroup) ViewUtils.findAncestorById(view, R.id.outer_root);
            ConfirmDialog confirmDialog = (ConfirmDialog) ViewUtils.inflate(viewGroup, R.layout.confirm_dialog);
            confirmDialog.configure(true, IxviLinApplication.getFormattedString(R.string.ignore_confirm_title, new Object[0]), IxviLinApplication.getFormattedString(R.string.ignore_confirm_desc, new Object[0]), IxviLinApplication.getFormattedString(R.string.ignore_confirm_confirm, new Object[0]), IxviLinApplication.getFormattedString(R.string.ignore_confirm_cancel, new Object[0]), new IgnoreConfirmListener(this), null);
            viewGroup.addView(confirmDialog);
            ViewUtils.animate(null, new Object[]{confirmDialog, Integer.valueOf(R.anim.post_fade_in)});
        } else if (deepClean) {
            ViewGroup viewGroup1 = (ViewGroup) ViewUtils.findAncestorById(view, R.id.outer_root);
            ConfirmDialog confirmDialog1 = (ConfirmDialog) ViewUtils.inflate(viewGroup1, R.layout.confirm_dialog);
            confirmDialog1.configure(true, IxviLinApplication.getFormattedString(R.string.deep_confirm_title, new Object[0]), IxviLinApplication.getFormattedString(R.string.deep_confirm_desc, new Object[0]), IxviLinApplication.getFormattedString(R.string.deep_confirm_confirm, new Object[0]), IxviLinApplication.getFormattedString(R.string.deep_confirm_cancel, new Object[0]), new DeepConfirmListener(this), null);
            viewGroup1.addView(confirmDialog1);
            ViewUtils.animate(null, new Object[]{confirmDialog1, Integer.valueOf(R.anim.post_fade_in)});
        } else {
            performClean();
        }
    }

    final GarbageDialog dialog;
    final GarbageItem garbage;
    final GarbageCategory category;
    final boolean cleanAll;
    final boolean deepClean;
    final Runnable onDone;
}
