/*
 * Opens a mail composer for feedback, with the settings feedback title as subject and no recipient
 * filled in.
 */
package com.ixvilin.app.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixvilin.app.IxviLinApplication;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * Feedback goes out as a mail the user writes: the feedback screen of the feedback SDK can't be
 * had here.
 */
class FeedbackClickListener implements OnClickListener {
  final SettingsLayout layout;

  FeedbackClickListener(SettingsLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onClick(View v) {
    // ACTION_SENDTO with a bare mailto URI limits the choice to mail apps, and the user enters the
    // address.
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
    intent.putExtra(Intent.EXTRA_SUBJECT, IxviLinApplication.getFormattedString(R.string.settings_feedback));
    layout.getContext().startActivity(intent);
  }
}
