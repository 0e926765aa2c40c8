/*
 * Hears every task finish but reacts only to the one whose type equals the view's type. All others
 * pass through.
 */
package com.ixvilin.app.ui.view;

import com.ixvilin.task.TaskEventListener;

/**
 * Stops a TaskItemView's loading when the task of its type finishes.
 */
class TaskItemObserver implements TaskEventListener {

  final TaskItemView view;

  TaskItemObserver(TaskItemView view) {
    this.view = view;
  }

  @Override
  public void onTaskFinish(int type) {
    if (type == view.type) {
      view.stopLoading();
    }
  }
}
