/*
 * Helpers for inflating layouts, running grouped animations with one end callback, and searching
 * view trees up and down. They also read page paths from PagePathProvider ancestors and read
 * styled attributes with the TypedArray always recycled.
 */
package com.ixvilin.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixvilin.app.IxviLinApplication;

public final class ViewUtils {

  /**
   * Reads the attributes of one styleable; the array is recycled afterwards.
   */
  public interface AttributeReader {
    void read(TypedArray array);
  }

  public static View inflate(ViewGroup parent, int layoutId) {
    // The parent supplies the layout params, but the view is returned unattached.
    return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
  }

  public static Animation loadAnimation(int animId) {
    return AnimationUtils.loadAnimation(IxviLinApplication.getInstance(), animId);
  }

  /**
   * Starts the animations of (view, animation resource id or Animation) pairs, skipping null
   * views, and runs endAction on the main thread once the longest of them has ended.
   */
  public static void animate(AnimationCallback endAction, Object... viewAnimationPairs) {
    long duration = 0;
    // The condition i + 1 < length ignores a trailing element that has no partner.
    for (int i = 0; i + 1 < viewAnimationPairs.length; i += 2) {
      View view = (View) viewAnimationPairs[i];
      Object anim = viewAnimationPairs[i + 1];
      // Anything that is not an Animation is cast to Integer and loaded as a resource, even when
      // the view is null.
      Animation animation = anim instanceof Animation ? (Animation) anim : loadAnimation((Integer) anim);
      if (view != null) {
        view.startAnimation(animation);
        // computeDurationHint includes the start offset and repeats; with hints of 300 and 500 ms,
        // the end action runs after 500 ms.
        duration = Math.max(duration, animation.computeDurationHint());
      }
    }
    if (endAction != null) {
      new Handler(Looper.getMainLooper()).postDelayed(endAction, duration);
    }
  }

  public static View findAncestorById(View view, int id) {
    // Starts from the parent, so the view's own id never matches, and stops at the first parent
    // that is not a View.
    for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
      if (((View) parent).getId() == id) {
        return (View) parent;
      }
    }
    return null;
  }

  public static View findChild(View root, int id) {
    return root.findViewById(id);
  }

  /**
   * The first view of the class in the tree below root, depth first, or null.
   */
  public static <T extends View> T findChild(ViewGroup root, Class<T> viewClass) {
    for (int i = 0; i < root.getChildCount(); i++) {
      View child = root.getChildAt(i);
      // Each child is checked before its subtree; root itself is never checked.
      if (viewClass.isInstance(child)) {
        return viewClass.cast(child);
      }
      if (child instanceof ViewGroup) {
        T found = findChild((ViewGroup) child, viewClass);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Takes the view off the screen at once: a running animation would keep drawing it.
   */
  public static void remove(View view) {
    if (view != null && view.getParent() instanceof ViewGroup) {
      view.clearAnimation();
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }

  /**
   * The path of the nearest PagePathProvider at or above the view that names one.
   */
  public static String getPagePath(View view) {
    for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
      if (v instanceof PagePathProvider && ((PagePathProvider) v).getPagePath() != null) {
        return ((PagePathProvider) v).getPagePath();
      }
    }
    return null;
  }

  public static String getPageUrl(View view) {
    String path = getPagePath(view);
    return path == null ? null : "ixvilin://" + path;
  }

  public static void applyAttributes(int[] attrs, Context context, AttributeSet set, AttributeReader reader) {
    TypedArray array = context.obtainStyledAttributes(set, attrs);
    try {
      reader.read(array);
    } finally {
      // Recycled even when the reader throws, so the reader must not keep the array.
      array.recycle();
    }
  }
}
