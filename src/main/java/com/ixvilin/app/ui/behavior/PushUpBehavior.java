/*
 * A CoordinatorLayout behavior that makes its child fill the parent and slides it vertically by
 * offset, which ranges from expandedOffset down to 0. Nested scrolls from a RecyclerView first
 * spend their distance on offset. Scrolling up shrinks it to 0, and scrolling down grows it back
 * only when the list is at its top. When the scroll stops, an animation snaps offset to 0 or
 * expandedOffset. layoutViews turns offset into positions for the child, the info panel, the tool
 * bar and its divider, and it runs on every layout and every pre-scroll.
 */
package com.ixvilin.app.ui.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.ixvilin.utils.ViewUtils;
import com.fastcleannjgtfrtdhgfere.R;

public class PushUpBehavior extends CoordinatorLayout.Behavior<View> {

    private final int expandedOffset;
    private final int collapsedOffset;
    private final int animDuration;
    private final boolean pushToolBar;
    private final int accentColor;

    /**
     * Current top of the child in pixels; onNestedPreScroll keeps it within 0 to expandedOffset,
     * and it starts fully expanded.
     */
    int offset;
    private View infoPanel = null;
    private View toolBar = null;
    private View toolBarDivider = null;

    public PushUpBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, com.ixvilin.R.styleable.PushUpBehavior);
        try {
            expandedOffset = array.getDimensionPixelSize(com.ixvilin.R.styleable.PushUpBehavior_pushExpandedOffset, 0);
            collapsedOffset = array.getDimensionPixelSize(com.ixvilin.R.styleable.PushUpBehavior_pushFoldedOffset, 0);
            // Duration in milliseconds of a snap over the whole expandedOffset distance; shorter
            // snaps are scaled from it.
            animDuration = array.getInteger(com.ixvilin.R.styleable.PushUpBehavior_pushDuration, 200);
            pushToolBar = array.getBoolean(com.ixvilin.R.styleable.PushUpBehavior_pushToolBar, false);
        } finally {
            array.recycle();
        }
        accentColor = ContextCompat.getColor(context, R.color.green);
        offset = expandedOffset;
    }

    /**
     * Positions are set absolutely: each offsetTopAndBottom call passes the target top minus the
     * current top, so repeating the call with the same offset moves nothing.
     */
    final void layoutViews(View view) {
        //移动view
        view.offsetTopAndBottom(offset - view.getTop());

        // The sub-views are looked up once and cached; a view not found stays null and is searched
        // again on the next call.
        if (infoPanel == null) {
            infoPanel = ViewUtils.findChild(view, R.id.info_panel);
        }
        if (toolBar == null) {
            toolBar = ViewUtils.findChild(view, R.id.tool_bar);
        }
        if (toolBarDivider == null) {
            toolBarDivider = ViewUtils.findChild(view, R.id.tool_bar_divider);
        }
        // 移动info_panel
        if (infoPanel != null) {
            // The info panel sits below the tool bar's height when expanded and rises with the
            // collapse. For example, with tool bar 56, expandedOffset 300 and offset 100, its top
            // becomes 56 + 100 - 300 = -144.
            int toolBarMove = toolBar == null ? 0 : toolBar.getHeight();
            infoPanel.offsetTopAndBottom(toolBarMove + offset - expandedOffset - infoPanel.getTop());
        }
        //移动tool bar
        if (pushToolBar && toolBar != null) {
            // The tool bar moves up by the collapsed distance (offset - expandedOffset), which is
            // 0 when fully expanded.
            toolBar.offsetTopAndBottom(offset - expandedOffset - toolBar.getTop());
            if (toolBarDivider != null) {
                // Keeps the divider directly under the tool bar's bottom edge after the tool bar
                // has moved.
                toolBarDivider.offsetTopAndBottom(toolBar.getTop() + toolBar.getHeight() - toolBarDivider.getTop());
            }
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        // Snaps to whichever end is nearer, with the midpoint going to 0. For example, with
        // expandedOffset 300 and offset 120, it ends at 0 with duration 120 * 200 / 300 = 80 ms.
        // expandedOffset must be non-zero because it is the divisor.
        int startOffset = offset;
        int endOffset = offset > (expandedOffset / 2) ? expandedOffset : 0;
        int duration = Math.abs(endOffset - startOffset) * animDuration / expandedOffset;
        Animation animation = new PushUpAnimation(this, startOffset, endOffset, child);
        animation.setDuration(duration);
        child.startAnimation(animation);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Positive dy drags content upward: it consumes min(offset, dy), so offset never goes
        // below 0. For example, offset 50 and dy 80 consume 50 and leave 30 for the list.
        if (dy > 0) {
            //上滑
            if (offset > 0) {
                //没有到滑到底，需要移动控件
                consumed[1] = Math.min(offset, dy);
            }
        } else if (dy < 0) {
            //下滑
            if (target instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) target;
                // Downward drags collapse nothing until the list is scrolled to its very top. Then
                // max(offset - expandedOffset, dy) caps the gain. For example, expandedOffset 300,
                // offset 280 and dy -50 consume -20, which reaches exactly 300.
                if (recyclerView.computeVerticalScrollOffset() == 0 && offset < expandedOffset) {
                    //需要移动控件
                    consumed[1] = Math.max(offset - expandedOffset, dy);
                }
            }
        }

        //按消费的距离更新偏移
        offset -= consumed[1];
        //移动
        layoutViews(child);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The child always fills the parent at 0,0; layoutViews then shifts it down by offset, and
        // returning true replaces the default layout.
        child.layout(0, 0, parent.getWidth(), parent.getHeight());
        layoutViews(child);
        return true;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Measures the child to exactly the parent's size, ignoring the used width and height.
        child.measure(
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(parentWidthMeasureSpec), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(parentHeightMeasureSpec), View.MeasureSpec.EXACTLY)
        );
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only RecyclerView targets drive the behavior; other scrolling views never reach the
        // pre-scroll logic.
        return target instanceof RecyclerView;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Stops any running snap animation so a new drag starts from the current offset.
        child.clearAnimation();
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout parent, View view, View target, float velocityX, float velocityY) {
        // Swallows upward flings while not fully collapsed, so the list does not fling while the
        // panel is still pushed down; the stop-scroll snap settles it instead.
        return target instanceof RecyclerView && velocityY > 0 && offset > 0;
    }
}
