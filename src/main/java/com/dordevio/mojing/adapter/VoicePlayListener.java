/*
 * Starts playback of a voice message along with its bubble animation. It stops any animation the
 * adapter holds, swaps in the play animation for this message's direction and makes that the
 * adapter's current one. It then picks the audio source by load_type: 1 prefers the local file and
 * falls back to the server path, while 2 always plays from the server.
 */
package com.dordevio.mojing.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dordevio.mojing.R;
import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.model.ChatProduct;
import com.dordevio.mojing.util.ImageUtil;
import com.dordevio.mojing.util.LogUtils;

class VoicePlayListener implements View.OnClickListener {
  final ChatMessageAdapter adapter;
  final ChatViewHolder holder;
  final ChatProduct product;

  VoicePlayListener(ChatMessageAdapter chatMessageAdapter, ChatProduct chatProduct, ChatViewHolder chatViewHolder) {
    this.adapter = chatMessageAdapter;
    this.product = chatProduct;
    this.holder = chatViewHolder;
  }

  @Override
  public void onClick(View v) {
    // stop the voice that is playing, resting it on the last frame of its own direction, and
    // animate this one
    if (this.product.getFromOrTo() == 1) {
      if (this.adapter.animationDrawable != null) {
        this.adapter.animationDrawable.stop();
        this.adapter.animationDrawable.selectDrawable(this.adapter.animationDrawable.getNumberOfFrames() - 1);
      }
      this.holder.avatar.setImageResource(R.drawable.chat_to_voice_play);
    } else {
      if (this.adapter.animationDrawable != null) {
        this.adapter.animationDrawable.stop();
        this.adapter.animationDrawable.selectDrawable(this.adapter.animationDrawable.getNumberOfFrames() - 1);
      }
      this.holder.avatar.setImageResource(R.drawable.chat_from_voice_play);
    }
    // The avatar's drawable must now be an AnimationDrawable, or this cast throws.
    this.adapter.animationDrawable = (AnimationDrawable) this.holder.avatar.getDrawable();
    this.adapter.animationDrawable.start();
    // playingImage records, in shared adapter state, which avatar is animating.
    this.adapter.playingImage = this.holder.avatar;
    if (this.product.getLoad_type() == 1) {
      // With load_type 1, a local file at getFilePathString is played first when it exists.
      if (ImageUtil.fileExists(this.product.getVoice().getFilePathString())) {
        LogUtils.logInfo("VOICE1", this.product.getVoice().getFilePathString());
        this.adapter.playVoice(this.product, this.holder, this.product.getVoice().getFilePathString());
      } else if (TextUtils.isEmpty(this.product.getVoice().getFilePathUrl())) {
        // No local file and an empty server path: a toast says the file cannot be played, and
        // playVoice is not called.
        Toast.makeText(this.adapter.context, "文件已损坏，无法播放", Toast.LENGTH_SHORT).show();
      } else {
        // fileServerUrl and the server path are joined as they are, with no separator added.
        this.adapter.playVoice(this.product, this.holder, AppConfig.fileServerUrl + this.product.getVoice().getFilePathUrl());
      }
    } else if (this.product.getLoad_type() == 2) {
      // load_type 2 joins fileServerUrl with getFilePathString rather than getFilePathUrl;
      // load_type values other than 1 and 2 play nothing.
      this.adapter.playVoice(this.product, this.holder, AppConfig.fileServerUrl + this.product.getVoice().getFilePathString());
    }
  }
}
