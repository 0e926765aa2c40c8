/*
 * After inflation it wires two buttons. Confirm sends the same show action the storage switch
 * sends when checked, then closes; cancel only closes.
 */
package com.ixvilin.app.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.ixvilin.app.WatchDogService;
import com.fastcleannjgtfrtdhgfere.R;

/**
 * Offers the ongoing storage notification; confirming asks WatchDogService to show it.
 */
public class StorageBarConfirmDialog extends BaseDialog {

  public StorageBarConfirmDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    findViewById(R.id.confirm).setOnClickListener(v -> {
      Intent intent = new Intent(getContext(), WatchDogService.class);
      intent.setAction("actions.storage.show");
      getContext().startService(intent);
      // Close comes after startService, so the dialog's context is still used to send the request
      // before the dialog goes.
      close();
    });
    findViewById(R.id.cancel).setOnClickListener(v -> close());
  }
}
