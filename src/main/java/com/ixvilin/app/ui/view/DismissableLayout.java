/*
 * Base layout for screens that slide away when dismissed. Back presses and the optional back
 * button both call dismiss. Dismiss either finishes a MultiCleanActivity host or starts a single
 * rightward slide-out, and DismissAnimationListener receives the view when that animation ends.
 * The removing flag blocks repeat dismissals and swallows touches while the slide runs. The host
 * activity is injected through setActivity.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.ixvilin.app.ActivityAware;
import com.ixvilin.app.BackPressHandler;
import com.ixvilin.app.CleanActivity;
import com.ixvilin.utils.Logger;
import com.ixvilin.utils.ViewUtils;
import com.ixvilin.v_2_2.MultiCleanActivity;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * 只需要被Dismiss一次
 */
public class DismissableLayout extends LinearLayout
		implements BackPressHandler, ActivityAware {

	private boolean removing = false;

	protected CleanActivity activity;

	public DismissableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean handleBackPress(CleanActivity activity) {
		dismiss();
		return true;
	}

	protected final void dismiss() {
		Context ctx = getContext();
		// Inside MultiCleanActivity the whole activity closes instead of animating. IgnoreLayout
		// is the exception and always takes the animated path.
		if (ctx instanceof MultiCleanActivity
				&& !(this instanceof IgnoreLayout)) {
			((MultiCleanActivity) ctx).finish();
		} else {
			if (removing) {
				Logger.log("already removing " + this);
			} else {
				// The flag is set before animating, so a second back press or tap during the slide
				// only logs. It is never reset here, so each instance animates out at most once.
				removing = true;
				Logger.log("do remove " + this);

				// The view slides from x offset 0 to its current width, which moves it fully past
				// its right edge, over post_anim_duration.
				final TranslateAnimation animation = new TranslateAnimation(0,
						getWidth(), 0, 0);
				animation.setDuration(
						getResources().getInteger(R.integer.post_anim_duration));

				ViewUtils.animate(new DismissAnimationListener(this), this,
						animation);
			}

		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View backButton = findViewById(R.id.back);
		if (backButton != null) {
			backButton.setOnClickListener(new BackButtonClickListener(this));
		}
	}

	/**
	 * Once removing is true, the layout intercepts and consumes every touch, so children cannot be
	 * tapped during the slide-out. Otherwise events pass through normally.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (removing) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (removing) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setActivity(CleanActivity activity) {
		this.activity = activity;
	}

}
