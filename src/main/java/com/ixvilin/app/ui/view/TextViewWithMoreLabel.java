/*
 * The constructor caps the view at five lines and makes it its own click listener. setText records
 * the caller's text, and onMeasure swaps in a shortened copy when the layout runs longer. The
 * first tap lifts the cap and restores the recorded text for good, and later taps do nothing.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fastcleannjgtfrtdhgfere.R;

/**
 * Shows at most five lines of its text. A longer text is cut to end in a "more" label, and a tap
 * shows all of it.
 */
public class TextViewWithMoreLabel extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 5;

    private CharSequence fullText;
    private boolean expanded;

    public TextViewWithMoreLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text;
        // The shortened and expanded texts go through super.setText, which bypasses this override,
        // so fullText keeps the caller's text.
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (!expanded && layout != null && layout.getLineCount() > COLLAPSED_LINES) {
            String more = getContext().getString(R.string.more);
            String label = "… " + more;
            // Room for the label is taken from the end of the fifth line. A fifth line ending at
            // offset 240 and a six-character label cut the text at 234; max keeps the cut from
            // going below zero.
            int end = Math.max(0, layout.getLineEnd(COLLAPSED_LINES - 1) - label.length());
            SpannableStringBuilder shown = new SpannableStringBuilder(fullText, 0, end).append(label);
            // Only the more word is colored, counted back from the end of the shortened text.
            shown.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.green)),
                    shown.length() - more.length(), shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(shown, BufferType.SPANNABLE);
            // Measured again because the text has just changed.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onClick(View view) {
        if (!expanded) {
            expanded = true;
            setMaxLines(Integer.MAX_VALUE);
            super.setText(fullText, BufferType.NORMAL);
        }
    }
}
