/*
 * Opens a folder in an external file manager through a VIEW intent with the "resource/folder"
 * type. When no activity handles that intent, it shows a small suggestion dialog, gives its
 * install button an InstallClickListener, and sends a show log for the dialog.
 */
package com.ixvilin.app.ui.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.ixvilin.log.builder.ShowLogBuilder;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ShowEvent;
import com.wandoujia.logv3.model.packages.ViewLogPackage;

import java.io.File;

class OpenFolderListener implements View.OnClickListener {

    OpenFolderListener(GarbageDialog dialog, File file) {
        this.dialog = dialog;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setDataAndType(Uri.fromFile(file), "resource/folder");
        // FLAG_ACTIVITY_NEW_TASK lets the start work from the dialog's context even when that
        // context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            dialog.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Dialog suggestDialog = new Dialog(dialog.getContext());
            suggestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            suggestDialog.setContentView(R.layout.es_suggest_dialog);
            // Being cancelable, the suggestion dialog can be closed with back without pressing
            // install.
            suggestDialog.setCancelable(true);
            suggestDialog.findViewById(R.id.install).setOnClickListener(new InstallClickListener(this, suggestDialog));
            suggestDialog.show();
            new ShowLogBuilder().setType(ShowEvent.Type.CARD).setElement(ViewLogPackage.Element.POPUP_BUTTON).setTag("FILES_TOOL").send();
        }
    }

    final File file;
    final GarbageDialog dialog;
}
