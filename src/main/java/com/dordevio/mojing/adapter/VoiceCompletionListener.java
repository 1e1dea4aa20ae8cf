/*
 * When a voice message finishes, sets the avatar to voice_bubble_to3 if fromOrTo is 1, otherwise
 * to voice_bubble_from3, then stops the adapter's shared animationDrawable.
 */
package com.dordevio.mojing.adapter;

import android.media.MediaPlayer;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.ChatProduct;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
  final ChatMessageAdapter adapter;
  final ChatViewHolder holder;
  final ChatProduct product;

  VoiceCompletionListener(ChatMessageAdapter chatMessageAdapter, ChatProduct chatProduct, ChatViewHolder chatViewHolder) {
    this.adapter = chatMessageAdapter;
    this.product = chatProduct;
    this.holder = chatViewHolder;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    if (this.product.getFromOrTo() == 1) {
      this.holder.avatar.setImageResource(R.drawable.voice_bubble_to3);
    } else {
      this.holder.avatar.setImageResource(R.drawable.voice_bubble_from3);
    }
    // The adapter keeps a single animationDrawable, the one VoicePlayListener last started, so
    // this stops whichever voice animation is current.
    this.adapter.animationDrawable.stop();
  }
}
