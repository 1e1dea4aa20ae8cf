/*
 * Keeps one static MediaPlayer, created on first use and reset before each new path, so every call
 * reuses it. A failure to play is reported through the same completion listener the caller passed
 * in.
 */
package com.dordevio.mojing.widget.record;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 播放语音：所有语音共用一个MediaPlayer，播放新的语音会停掉正在播放的.
 */
public class MediaManager {

	private static MediaPlayer mediaPlayer;

	/** 播放本地文件或网络地址 */
	public static void playSound(String path, MediaPlayer.OnCompletionListener listener) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			// reset returns the player to its idle state, which setDataSource requires before it
			// takes a new source.
			mediaPlayer.reset();
		}
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(listener);
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			// 放不了也当作播完，语音动画停下
			e.printStackTrace();
			mediaPlayer.reset();
			if (listener != null) {
				listener.onCompletion(mediaPlayer);
			}
		}
	}
}
