/*
 * Animation that moves PushUpBehavior's offset frame by frame and lays the child out again after
 * each change.
 */
package com.ixvilin.app.ui.behavior;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves PushUpBehavior's offset from start to end over the animation and lays the child out at
 * each step.
 */
class PushUpAnimation extends Animation {

  final PushUpBehavior behavior;
  final int startOffset;
  final int endOffset;
  final View child;

  PushUpAnimation(PushUpBehavior behavior, int startOffset, int endOffset, View child) {
    this.behavior = behavior;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.child = child;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // A linear step truncated toward zero: from 0 to -200 at time 0.25 gives -50, and at time 1
    // the offset is exactly endOffset.
    behavior.offset = startOffset + (int) ((endOffset - startOffset) * interpolatedTime);
    // layoutViews runs after the assignment, so it sees the offset just set.
    behavior.layoutViews(child);
  }
}
