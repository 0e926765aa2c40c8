/*
 * Cycles tips with itself as the Runnable. setAuto clears any pending run and, when auto, posts
 * one at once; each run shows the next tip and reposts itself.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fastcleannjgtfrtdhgfere.R;

/**
 * A line of text that shows the tips in turn, a few seconds each, while it is on screen and auto;
 * when not auto it keeps the text it is given.
 */
public class TipView extends TextView implements Runnable {

  private static final long TIP_DURATION = 3000;

  private final String[] tips;

  private int index = 0;

  private boolean auto = true;

  public TipView(Context context, AttributeSet attrs) {
    super(context, attrs);
    tips = getResources().getStringArray(R.array.tips);
  }

  public void setAuto(boolean auto) {
    this.auto = auto;
    removeCallbacks(this);
    if (auto) {
      post(this);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Reapplying the stored flag restarts the cycle when the view returns to a window.
    setAuto(auto);
  }

  @Override
  protected void onDetachedFromWindow() {
    removeCallbacks(this);
    super.onDetachedFromWindow();
  }

  @Override
  public void run() {
    // The index wraps by modulo: with three tips it shows 0, 1, 2, then 0 again.
    setText(tips[index++ % tips.length]);
    postDelayed(this, TIP_DURATION);
  }
}
