package com.ixvilin.v_2_2;

import com.ixvilin.app.CleanActivity;

/**
 * CleanActivity drawing a secondary screen ("type" extra) in place; it finishes back to the main
 * CleanActivity.
 */
public class MultiCleanActivity extends CleanActivity {
}
