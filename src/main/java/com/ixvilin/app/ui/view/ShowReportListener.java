package com.ixvilin.app.ui.view;

import android.view.View;
import android.view.ViewGroup;

import com.ixvilin.garbage.GarbageItem;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * 显示垃圾文件报告监听
 */
class ShowReportListener implements android.view.View.OnClickListener {

    ShowReportListener(GarbageDialog garbagedialog, GarbageItem garbageitem) {
        dialog = garbagedialog;
        garbage = garbageitem;
    }

    @Override
    public void onClick(View view) {
        // The report is added full size to the outer_root ancestor, so that ancestor must exist.
        ViewGroup viewGroup = (ViewGroup) ViewUtils.findAncestorById(view, R.id.outer_root);
        GarbageReportDialog garbagereportdialog = (GarbageReportDialog) ViewUtils.inflate(viewGroup, R.layout.garbage_report_dialog);
        garbagereportdialog.setGarbage(garbage);
        viewGroup.addView(garbagereportdialog, -1, -1);
        // This animation fades the garbage dialog out and the report in, with
        // ReportDismissRunnable passed along to it.
        ViewUtils.animate(new ReportDismissRunnable(this), dialog, Integer.valueOf(R.anim.post_fade_out), garbagereportdialog, Integer.valueOf(R.anim.post_fade_in));
    }

    final GarbageDialog dialog;
    final GarbageItem garbage;
}
