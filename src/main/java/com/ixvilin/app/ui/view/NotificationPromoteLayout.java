/*
 * Wires the download button after inflation, the first point at which child views can be found.
 * The click handling lives in NotificationInboxClickListener.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fastcleannjgtfrtdhgfere.R;

/**
 * Offers the notification inbox app; its button downloads it.
 */
public class NotificationPromoteLayout extends DismissableLayout {

  public NotificationPromoteLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    findViewById(R.id.download).setOnClickListener(new NotificationInboxClickListener(this));
  }
}
