/*
 * Drives a MediaRecorder from the button's own touch events. A down starts a recording and changes
 * the label. An up stops it, then either deletes the file or hands the seconds and path to the
 * listener, and a cancel stops it and deletes the file. The recorder, file path and start time are
 * shared by startRecording and stopRecording, and a non-null recorder marks a recording in
 * progress.
 */
package com.dordevio.mojing.widget.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.dordevio.mojing.R;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话的按钮：按下开始录音，松开结束并交给监听；不到1秒的录音不发送.
 * 录音文件在 存储卡/mojing/voice/<毫秒>.mp3 （Android的录音机写AAC，放在这个文件里）.
 */
public class AudioRecordButtonMp3 extends Button {

	/** 最短录音时间（秒） */
	private static final float MIN_SECONDS = 1f;

	/** 录音结束的监听 */
	public interface AudioFinishRecorderListener {
		void onFinished(float seconds, String filePath);
	}

	private AudioFinishRecorderListener listener;
	/**
	 * This is non-null only between a successful startRecording and the next stopRecording. The up
	 * and cancel branches test it, so a start that failed is never stopped.
	 */
	private MediaRecorder recorder;
	private String filePath;
	private long startTime;

	public AudioRecordButtonMp3(Context context) {
		super(context);
	}

	public AudioRecordButtonMp3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The label changes only when the recorder really started. After a failed start, the
			// following up finds recorder null and only resets the label.
			if (startRecording()) {
				setText(R.string.record_release);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (recorder != null) {
				float seconds = stopRecording();
				// For example, a 0.6 s press gives seconds 0.6, below MIN_SECONDS, so the file is
				// deleted and the too-short toast shown instead of calling the listener.
				if (seconds < MIN_SECONDS) {
					new File(filePath).delete();
					Toast.makeText(getContext(), R.string.record_too_short, Toast.LENGTH_SHORT).show();
				} else if (listener != null) {
					listener.onFinished(seconds, filePath);
				}
			}
			setText(R.string.chat_record);
			break;
		case MotionEvent.ACTION_CANCEL:
			if (recorder != null) {
				stopRecording();
				new File(filePath).delete();
			}
			setText(R.string.chat_record);
			break;
		default:
			break;
		}
		// Returning true keeps the gesture's later events, including the up or cancel, coming to
		// this view.
		return true;
	}

	private boolean startRecording() {
		File dir = new File(Environment.getExternalStorageDirectory(), "mojing/voice");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".mp3");
		filePath = file.getAbsolutePath();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(filePath);
			file.createNewFile();
			recorder.prepare();
			recorder.start();
			// Taken from elapsedRealtime after start(), so the measured length leaves out prepare
			// time and ignores wall-clock changes.
			startTime = SystemClock.elapsedRealtime();
			return true;
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// A failed setup releases the half-built recorder and clears the field, so the touch
			// handler treats the press as no recording.
			recorder.release();
			recorder = null;
			return false;
		}
	}

	/** 停止录音，返回录了多少秒 */
	private float stopRecording() {
		// Measured before stop(): 2350 ms elapsed gives 2.35 seconds.
		float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 录音太短时stop会抛异常
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
		return seconds;
	}
}
