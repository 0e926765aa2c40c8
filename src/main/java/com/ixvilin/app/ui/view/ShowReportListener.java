/*
 * Replaces a garbage detail dialog with a full-size GarbageReportDialog bound to the same item.
 */
package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * 显示垃圾文件报告监听
 */
class ShowReportListener implements View.OnClickListener {

    ShowReportListener(GarbageDialog dialog, GarbageItem garbage) {
        this.dialog = dialog;
        this.garbage = garbage;
    }

    @Override
    public void onClick(View view) {
        // The report goes into the outer_root ancestor of the clicked view, the container the
        // other dialogs here also use.
        ViewGroup viewGroup = (ViewGroup) ViewUtils.findAncestorById(view, R.id.outer_root);
        GarbageReportDialog reportDialog = (GarbageReportDialog) ViewUtils.inflate(viewGroup, R.layout.garbage_report_dialog);
        reportDialog.setGarbage(garbage);
        viewGroup.addView(reportDialog, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The detail dialog fades out while the report fades in. A ReportDismissRunnable holding
        // this listener is passed to ViewUtils.animate along with both views.
        ViewUtils.animate(new ReportDismissRunnable(this), dialog, R.anim.post_fade_out, reportDialog, R.anim.post_fade_in);
    }

    final GarbageDialog dialog;
    final GarbageItem garbage;
}
