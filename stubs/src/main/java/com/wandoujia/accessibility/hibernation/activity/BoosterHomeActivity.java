package com.wandoujia.accessibility.hibernation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.wandoujia.accessibility.hibernation.HibernationManager;

/**
 * Stand-in for the wandoujia booster library's home screen, which can't be had here: it shows the
 * apps that HibernationManager offers to put to sleep, one package a line.
 */
public class BoosterHomeActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView view = new TextView(this);
    view.setText(TextUtils.join("\n", HibernationManager.getInstance().getCandidates()));
    setContentView(view);
  }
}
