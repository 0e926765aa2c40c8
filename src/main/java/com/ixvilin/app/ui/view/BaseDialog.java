/*
 * Base for dialogs shown inside the screen. It swallows touches so nothing underneath reacts,
 * consumes back presses by calling dismiss, and its close runs only once. Subclasses override
 * dismiss, which both back press and the default dismiss path go through.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixvilin.app.BackPressHandler;
import com.ixvilin.app.CleanActivity;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * A dialog drawn in place over the screen. Closing fades it out, removes it and then runs the
 * dismiss runnable, once.
 */
public class BaseDialog extends FrameLayout implements BackPressHandler {

  /**
   * Set on the first close and never cleared, so every later close or dismiss call does nothing.
   */
  private boolean closing = false;

  private Runnable onDismiss;

  public BaseDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean isClosing() {
    return closing;
  }

  public void setOnDismissRunnable(Runnable onDismiss) {
    this.onDismiss = onDismiss;
  }

  public void close() {
    if (!closing) {
      closing = true;
      ViewUtils.animate(() -> {
        // The removal runs before onDismiss, so the runnable sees the dialog already gone from the
        // hierarchy and from backPressHandlers.
        ViewUtils.remove(this);
        if (onDismiss != null) {
          onDismiss.run();
        }
      }, this, R.anim.post_fade_out);
    }
  }

  public void dismiss() {
    close();
  }

  @Override
  public boolean handleBackPress(CleanActivity activity) {
    // Always returns true, so while a dialog is shown back presses never reach the handlers below
    // it.
    dismiss();
    return true;
  }

  @Override
  public void setActivity(CleanActivity activity) {
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning true consumes every touch, including those outside the dialog's content.
    return true;
  }
}
