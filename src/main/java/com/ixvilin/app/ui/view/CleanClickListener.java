/*
 * Handles the clean button of a garbage dialog in one of two modes, chosen by whether a garbage
 * item was given: a single item, or a whole category. Each click first sends a click log. It then
 * either cleans at once through performClean or shows a ConfirmDialog whose confirm listener
 * receives this instance. performClean does the item work or runs onDone, and in both modes it
 * dismisses the owning dialog.
 */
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

class CleanClickListener implements View.OnClickListener {

    /**
     * A null garbage selects category mode; category is read in both modes and must be
     * non-null.
     */
    CleanClickListener(GarbageDialog dialog, GarbageItem garbage, GarbageCategory category, boolean cleanAll, boolean deepClean, Runnable onDone) {
        this.dialog = dialog;
        this.garbage = garbage;
        this.category = category;
        this.cleanAll = cleanAll;
        this.deepClean = deepClean;
        this.onDone = onDone;
    }

    /**
     * In item mode this cleans the item, marks it deleted and no longer ignored, and drops its
     * ApkCache entry by path, key and flag. In category mode it runs onDone only when one was
     * given. The dialog is dismissed in every case.
     */
    final void performClean() {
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
        // The log fields differ by mode. Category mode sends the category id as value and its
        // position as position. Item mode sends the item title as value and the category id as
        // position, plus the package name and size.
        ClickLogBuilder logBuilder = new ClickLogBuilder().setAction(ViewLogPackage.Action.CLEAN).setElement(ViewLogPackage.Element.BUTTON);
        if (garbage == null) {
            logBuilder.setTag("DIALOG_CATEGORY_CLEAN");
            logBuilder.setValue(Integer.toString(category.id));
            logBuilder.setPosition(Integer.toString(category.position));
        } else {
            logBuilder.setTag("DIALOG_DETIAL_CLEAN");
            logBuilder.setValue(garbage.title);
            logBuilder.setPosition(Integer.toString(category.id));
            logBuilder.setKey(garbage.packageName);
            logBuilder.setSize(Long.toString(garbage.size));
        }
        logBuilder.send();
        // cleanAll is tested before deepClean, so when both are true only the ignore_confirm
        // dialog appears. With neither set, the clean runs with no confirmation.
        if (cleanAll) {
            // The confirm dialog is added to the outer_root ancestor of the clicked view, so the
            // button must sit inside that layout.
            ViewGroup viewGroup = (ViewGroup) ViewUtils.findAncestorById(view, R.id.outer_root);
            ConfirmDialog confirmDialog = (ConfirmDialog) ViewUtils.inflate(viewGroup, R.layout.confirm_dialog);
            confirmDialog.configure(true, IxviLinApplication.getFormattedString(R.string.ignore_confirm_title), IxviLinApplication.getFormattedString(R.string.ignore_confirm_desc), IxviLinApplication.getFormattedString(R.string.ignore_confirm_confirm), IxviLinApplication.getFormattedString(R.string.ignore_confirm_cancel), new IgnoreConfirmListener(this), null);
            viewGroup.addView(confirmDialog);
            ViewUtils.animate(null, confirmDialog, R.anim.post_fade_in);
        } else if (deepClean) {
            ViewGroup viewGroup = (ViewGroup) ViewUtils.findAncestorById(view, R.id.outer_root);
            ConfirmDialog confirmDialog = (ConfirmDialog) ViewUtils.inflate(viewGroup, R.layout.confirm_dialog);
            confirmDialog.configure(true, IxviLinApplication.getFormattedString(R.string.deep_confirm_title), IxviLinApplication.getFormattedString(R.string.deep_confirm_desc), IxviLinApplication.getFormattedString(R.string.deep_confirm_confirm), IxviLinApplication.getFormattedString(R.string.deep_confirm_cancel), new DeepConfirmListener(this), null);
            viewGroup.addView(confirmDialog);
            ViewUtils.animate(null, confirmDialog, R.anim.post_fade_in);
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
