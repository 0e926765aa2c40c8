/*
 * Base for jobs whose run calls runInBackground on the calling thread, then posts onFinished to
 * the main looper.
 */
package com.ixvilin.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Run on an executor: the background step on its thread, then the finishing step on the main
 * thread.
 */
public abstract class AsyncTaskBase<T> implements Runnable {

  protected abstract void runInBackground();

  protected abstract void onFinished();

  @Override
  public void run() {
    runInBackground();
    // If runInBackground throws, onFinished is never posted.
    new Handler(Looper.getMainLooper()).post(this::onFinished);
  }
}
