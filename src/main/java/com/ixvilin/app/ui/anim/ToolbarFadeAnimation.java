/*
 * Animation that recolours the toolbar's background on each frame, keeping the colour's red, green
 * and blue and interpolating only its alpha.
 */
package com.ixvilin.app.ui.anim;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Fades the toolbar's background, the given colour, from one alpha fraction to another.
 */
public class ToolbarFadeAnimation extends Animation {

  private final float from;

  private final float to;

  private final int color;

  private final View toolbar;

  public ToolbarFadeAnimation(float from, float to, int color, View toolbar) {
    this.from = from;
    this.to = to;
    this.color = color;
    this.toolbar = toolbar;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // from and to are fractions: from 0 to 1 at time 0.5 gives 255 * 0.5 = 127.5, truncated to
    // 127. Only values within 0..1 keep alpha within 0..255.
    int alpha = (int) (255 * (from + (to - from) * interpolatedTime));
    // The given colour's own alpha is ignored; only its red, green and blue are used.
    toolbar.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
  }
}
