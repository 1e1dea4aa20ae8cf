/*
 * Copies the text content of the chat message at the captured position to the clipboard and shows
 * a short confirmation toast. The adapter's popup menu is closed first if it is showing.
 */
package com.dordevio.mojing.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class MessageCopyListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final int position;

  MessageCopyListener(ChatMessageAdapter chatMessageAdapter, int position) {
    this.adapter = chatMessageAdapter;
    this.position = position;
  }

  @SuppressWarnings("deprecation")
@Override
  public void onClick(View v) {
    if (this.adapter.popupWindow.isShowing()) {
      this.adapter.popupWindow.dismiss();
    }
    // The deprecated setText(CharSequence) is why the warning is suppressed.
    ClipboardManager cmb = (ClipboardManager) this.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
    // position indexes adapter.products as it was when the menu was built, so it must still point
    // at the same message when the tap arrives.
    cmb.setText(this.adapter.products.get(this.position).getContent());
    Toast.makeText(this.adapter.context, "复制成功", Toast.LENGTH_SHORT).show();
  }
}
