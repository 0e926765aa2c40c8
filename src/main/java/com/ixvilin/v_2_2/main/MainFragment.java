/*
 * Base fragment whose setActive does nothing here; subclasses override it.
 */
package com.ixvilin.v_2_2.main;

import android.support.v4.app.Fragment;

/**
 * A main screen of CleanActivity, told when the activity comes to the front.
 */
public class MainFragment extends Fragment {

  public void setActive(boolean active) {
  }
}
