package com.ixvilin.utils;

/**
 * Runs when every animation that ViewUtils.animate started has ended.
 */
public interface AnimationCallback extends Runnable {
}
