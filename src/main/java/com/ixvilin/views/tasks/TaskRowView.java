/*
 * Inflates the task_row layout and exposes its views through getters that look each one up by id
 * on every call.
 */
package com.ixvilin.views.tasks;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fastcleannjgtfrtdhgfere.R;

/**
 * One row of a task list (icon, title, description, hint, status icon), inflated unattached; the
 * caller adds root.
 */
public class TaskRowView {

  public final View root;

  public TaskRowView(LayoutInflater inflater, ViewGroup parent) {
    // Inflating with a parent and false uses the parent's layout params without attaching the row.
    root = inflater.inflate(R.layout.task_row, parent, false);
  }

  public ImageView getIcon() {
    return (ImageView) root.findViewById(R.id.icon);
  }

  public TextView getTitle() {
    return (TextView) root.findViewById(R.id.title);
  }

  public TextView getDescription() {
    return (TextView) root.findViewById(R.id.desc);
  }

  public TextView getHint() {
    return (TextView) root.findViewById(R.id.hint);
  }

  /**
   * The lint check for private resources is silenced for the task_status id.
   */
  @SuppressLint("PrivateResource")
  public ImageView getLoadingIcon() {
    return (ImageView) root.findViewById(R.id.task_status);
  }
}
