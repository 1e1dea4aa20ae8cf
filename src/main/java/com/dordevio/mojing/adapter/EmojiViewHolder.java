/*
 * Caches the image and label views of one EmojiAdapter row, stored in the row view's tag so that a
 * reused row skips findViewById.
 */
package com.dordevio.mojing.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class EmojiViewHolder {

    ImageView image;

    TextView label;

    final EmojiAdapter adapter;

    EmojiViewHolder(EmojiAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
