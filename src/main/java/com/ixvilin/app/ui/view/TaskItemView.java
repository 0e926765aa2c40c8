/*
 * One row in a task status list, showing a task title and a status icon. The title and type come
 * from the TaskItemView XML attributes, and autoObserve comes from AutoTaskObserver with a default
 * of true. A row enters the loading state as soon as it is inflated. While it is attached with
 * autoObserve on, a TaskItemObserver is registered with TaskHub, and startLoading and stopLoading
 * switch the icon between a spinning loading image and a finished image.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvilin.R.styleable;
import com.ixvilin.task.TaskHub;
import com.ixvilin.task.TaskEventListener;
import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

public class TaskItemView extends LinearLayout {
    public TaskItemView(Context context, AttributeSet attrs) {
        // The type defaults to 0. Each TypedArray is recycled in a finally block, even if a read
        // throws.
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, styleable.TaskItemView);
        try {
            title = a.getString(styleable.TaskItemView_taskTitle);
            type = a.getInteger(styleable.TaskItemView_taskType, 0);
        } finally {
            a.recycle();
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.AutoTaskObserver);
        try {
            autoObserve = typedArray.getBoolean(styleable.AutoTaskObserver_autoObserve, true);
        } finally {
            typedArray.recycle();
        }
    }


    public void startLoading() {
        loading = true;
        ImageView img = (ImageView) findViewById(R.id.task_status);
        // The rotate animation is skipped in the layout editor preview. stopLoading needs no such
        // check because it starts no animation.
        if (img != null && !isInEditMode()) {
            img.clearAnimation();
            img.setImageResource(R.drawable.ic_loading);
            img.startAnimation(ViewUtils.loadAnimation(R.anim.rotate));
        }
    }

    public void stopLoading() {
        loading = false;
        ImageView img = (ImageView) findViewById(R.id.task_status);
        if (img != null) {
            img.clearAnimation();
            img.setImageResource(R.drawable.ic_finish);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if(autoObserve && !isInEditMode()) {
            TaskHub.instance.addListener(statusObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Removal does not depend on autoObserve, so a listener added later through setAuto is
        // also removed on detach.
        if(!isInEditMode()) {
            TaskHub.instance.removeListener(statusObserver);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (title != null) {
            TextView textView = (TextView) findViewById(R.id.task_name);
            if (textView != null)
                textView.setText(title);
        }
        startLoading();
    }


    public void setAuto(boolean auto) {
        autoObserve = auto;
        // Passing false only clears the flag and leaves any registered listener in place until
        // detach.
        if(auto && attached) {
            TaskHub.instance.addListener(statusObserver);
        }
    }

    public final String title;
    public final int type;
    private boolean autoObserve;

    private final TaskEventListener statusObserver = new TaskItemObserver(this);
    private boolean attached = false;

    /**
     * loading and statusIndex are package-private so other classes in this package can read and
     * update them.
     */
    boolean loading;
    int statusIndex = 0;
}
