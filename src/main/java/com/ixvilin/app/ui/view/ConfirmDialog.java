/*
 * A dialog with a title, a message and up to two buttons. onFinishInflate binds the buttons and
 * their click listeners, and configure, which must follow it, sets the texts and the actions.
 * confirm and cancel run their action and close only while the dialog is not already closing, so
 * repeated taps or a back press during closing do nothing.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvilin.app.CleanActivity;
import com.fastcleannjgtfrtdhgfere.R;

public class ConfirmDialog extends BaseDialog {

    private Runnable cancelAction;

    private Runnable confirmAction;

    private boolean cancelOnBack;

    private TextView cancelButton;

    private TextView confirmButton;

    public ConfirmDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Title and message are parsed as HTML. A null button text leaves that button's visibility as
     * the layout set it, and either action may be null.
     */
    public void configure(boolean cancelOnBack, String title, String msg, String confirmText, String cancelText,
                          Runnable confirmAct, Runnable cancelAct) {
        this.cancelOnBack = cancelOnBack;
        this.confirmAction = confirmAct;
        this.cancelAction = cancelAct;
        ((TextView) findViewById(R.id.dialog_title)).setText(Html.fromHtml(title));
        ((TextView) findViewById(R.id.dialog_desc)).setText(Html.fromHtml(msg));
        if (confirmText != null) {
            confirmButton.setText(confirmText);
            confirmButton.setVisibility(VISIBLE);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean handleBackPress(CleanActivity activity) {
        // Back is always consumed. It cancels only when cancelOnBack is set; otherwise it does
        // nothing.
        if (cancelOnBack && !isClosing()) {
            cancel();
        }
        return true;
    }

    /**
     * The confirm action runs before close starts.
     */
    public void confirm() {
        if (!isClosing()) {
            if (confirmAction != null) {
                confirmAction.run();
            }
            close();
        }
    }

    public void cancel() {
        if (!isClosing()) {
            if (cancelAction != null) {
                cancelAction.run();
            }
            close();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both buttons must exist in the layout, since configure and the click listeners use them
        // directly.
        cancelButton = (TextView) findViewById(R.id.cancel);
        confirmButton = (TextView) findViewById(R.id.confirm);

        // The listeners route clicks to cancel and confirm, so clicks get the same closing guard
        // as the back key.
        cancelButton.setOnClickListener(new ConfirmDialogCancelListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }
}
