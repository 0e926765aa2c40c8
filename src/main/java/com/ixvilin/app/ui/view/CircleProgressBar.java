/*
 * Draws a faint full ring and, over it, an opaque white arc whose sweep is proportional to
 * progress.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc over it that shows the progress, 0 to 100, clockwise from the top.
 */
public class CircleProgressBar extends View {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final RectF bounds = new RectF();

  private int progress;

  public CircleProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    // The stroke is four density-independent pixels, converted to pixels with the display density.
    paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
  }

  public void setProgress(int progress) {
    this.progress = progress;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Insetting by half the stroke keeps the stroke inside the view instead of clipped at its
    // edges.
    float inset = paint.getStrokeWidth() / 2;
    bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
    paint.setColor(0x55ffffff);
    canvas.drawOval(bounds, paint);
    paint.setColor(0xffffffff);
    // The arc starts at -90 degrees, the top: progress 25 sweeps 25 * 360 / 100 = 90 degrees.
    // Progress is not clamped here.
    canvas.drawArc(bounds, -90, progress * 360 / 100f, false, paint);
  }
}
