package com.ixvilin.app.ui.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixvilin.log.builder.ShowLogBuilder;
import com.fastcleannjgtfrtdhgfere.R;
import com.wandoujia.logv3.model.packages.ShowEvent;
import com.wandoujia.logv3.model.packages.ViewLogPackage;

import java.io.File;

class OpenFolderListener implements android.view.View.OnClickListener {

    OpenFolderListener(GarbageDialog garbagedialog, File file1) {
        dialog = garbagedialog;
        file = file1;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setDataAndType(Uri.fromFile(file), "resource/folder");
        // NEW_TASK is needed because the dialog's context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            dialog.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Dialog dialog1 = new Dialog(dialog.getContext());
            // Feature 1 is Window.FEATURE_NO_TITLE.
            dialog1.requestWindowFeature(1);
            dialog1.setContentView(R.layout.es_suggest_dialog);
            dialog1.setCancelable(true);
            dialog1.findViewById(R.id.install).setOnClickListener(new InstallClickListener(this, dialog1));
            dialog1.show();
            (new ShowLogBuilder()).setType(ShowEvent.Type.CARD).setElement(ViewLogPackage.Element.POPUP_BUTTON).setTag("FILES_TOOL").send();
        }
    }

    final File file;
    final GarbageDialog dialog;
}
