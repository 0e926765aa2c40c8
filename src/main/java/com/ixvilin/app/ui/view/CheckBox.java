/*
 * An image view that shows one of three check states as a drawable. The status starts as
 * Unselected; in the XML constructor, attributes may change it through StyleableCallback before
 * the first image update. setStatus redraws only on a real change and moves itself to the main
 * thread when called from another thread.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

public class CheckBox extends ImageView {

    CheckStatus status = CheckStatus.Unselected;

    public CheckBox(Context context) {
        super(context);
        updateImage();
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewUtils.applyAttributes(com.ixvilin.R.styleable.CheckBox, context, attrs, new StyleableCallback(this));
        updateImage();
    }

    /**
     * Maps each status to its drawable; a status with no case leaves the current image.
     */
    private void updateImage() {
        switch (status) {
            case Unselected:
                setImageResource(R.drawable.cus);
                break;
            case Selected:
                setImageResource(R.drawable.cs);
                break;
            case HalfSelected:
                setImageResource(R.drawable.ic_checkbox_halfselected);
                break;
            default:
                break;
        }
    }

    public CheckStatus getStatus() {
        return status;
    }

    public void setStatus(CheckStatus status) {
        // Off the main thread, the update is posted and the method returns, so getStatus still
        // returns the old value until the posted update runs.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            post(new StatusUpdate(this ,status));
            return;
        }

        // A null or unchanged status is ignored, which avoids needless image reloads.
        if (status != null && status != this.status) {
            this.status = status;
            updateImage();
        }
    }
}
