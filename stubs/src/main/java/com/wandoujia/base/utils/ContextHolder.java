package com.wandoujia.base.utils;

import android.content.Context;

/**
 * Stand-in for the wandoujia base library's ContextHolder, which can't be had here: it holds the
 * application context that IxviLinApplication sets at start.
 */
public class ContextHolder {

  public static Context appContext;
}
