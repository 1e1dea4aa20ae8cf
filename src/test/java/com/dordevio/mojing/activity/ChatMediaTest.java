/*
 * Exercises pictures, voice and the long-press message menu in the conversation under Robolectric,
 * checking both the rows on screen and what reached the test server. Uploads are expected as files
 * under the folder named by the mojing.storage property, target/storage when unset, which stored()
 * resolves from the key the server recorded. One test points that property under a plain file to
 * make an upload fail, then restores it. The gallery and camera never run: the shadow activity's
 * started-for-result intents are answered with receiveResult. Recording is driven by touch events
 * on the record button while idleFor moves the main looper's clock.
 */
package com.dordevio.mojing.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.R;
import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.widget.record.MediaManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Photos, voice, pictures and the message menu in the running chat. */
public class ChatMediaTest extends ChatTestCase {

	/**
	 * Unlike the ChatActivityTest version, this logs in itself and does not check the title.
	 */
	private ChatActivity openChat() throws Exception {
		logIn();
		return openChat(launch());
	}

	/** The last row on screen holding a view of that id, laid out at a phone's size. */
	private View lastRowWith(ChatActivity chat, int id) {
		ListView list = rows(chat);
		// Returns the child view of that id, not the row, or null when no row on screen has one;
		// walking from the bottom makes the lowest such row win.
		for (int i = list.getChildCount() - 1; i >= 0; i--) {
			if (list.getChildAt(i).findViewById(id) != null) {
				return list.getChildAt(i).findViewById(id);
			}
		}
		return null;
	}

	/** The newest message of the user on the server. */
	private JSONObject lastOnServer() {
		// Index 0 is taken as the newest, so the server's list has to be ordered newest first.
		return server().messages("1").get(0);
	}

	private static File stored(String key) {
		// The property is read on each call, so a change a test makes applies to the next lookup.
		return new File(System.getProperty("mojing.storage", "target/storage"), key);
	}

	/** Picks the photo from the gallery the chat opened. */
	private void pick(ChatActivity chat, File photo) {
		click(chat, R.id.btn_choose_image);
		// Takes the pick request the chat started, checks that it targets external images, and
		// answers it with a file URI to the photo.
		ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, request.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
		shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	private File photo(String name) throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		photo.getParentFile().mkdirs();
		// The PNG bytes from ShowImageActivityTest give the upload real image content to compare.
		Files.write(photo.toPath(), ShowImageActivityTest.PNG);
		return photo;
	}

	@Test
	public void aPickedPhotoIsUploadedSentAndOpensFullScreen() throws Exception {
		ChatActivity chat = openChat();
		int before = server().messages("1").size();
		pick(chat, photo("p1.png"));
		await(() -> server().messages("1").size() == before + 1);
		JSONObject sent = lastOnServer();
		assertEquals("1", sent.getString("type"));
		String key = sent.getString("content");
		// The server names the stored picture with a number, such as mojing/img_123.jpg, whatever
		// the picked file was called.
		assertTrue(key, key.matches("mojing/img_\\d+\\.jpg"));
		// The stored file must equal the picked one byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "DCIM/p1.png").toPath()),
				Files.readAllBytes(stored(key).toPath()));

		// The picture in the conversation opens full-screen, and a tap there closes it.
		await(() -> lastRowWith(chat, R.id.image_progress).getVisibility() == View.GONE);
		// In an image row, the avatar view is what opens the picture; while the local file exists,
		// the intent carries its path.
		lastRowWith(chat, R.id.avatar).performClick();
		Intent show = shadowOf(chat).peekNextStartedActivity();
		assertTrue(show.getStringExtra("url").endsWith("DCIM/p1.png"));
		MiPictureView picture = next(chat, MiPictureView.class);
		await(() -> ((android.widget.ImageView) picture.findViewById(R.id.iv_picture)).getDrawable() != null);
		// A tap on the full-screen picture finishes its activity.
		picture.findViewById(R.id.iv_picture).performClick();
		assertTrue(picture.isFinishing());

		// With the photo gone from the phone, the sent picture comes from the server.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/p1.png").delete());
		// The rows are bound again after the delete so the row picks the server address.
		chat.chatAdapter.notifyDataSetChanged();
		lastRowWith(chat, R.id.avatar).performClick();
		assertEquals(AppConfig.BASE_URL + key, shadowOf(chat).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void aFailedUploadOfATakenPhotoIsMarkedAndItsRetryUploadsAgain() throws Exception {
		ChatActivity chat = openChat();
		int before = server().messages("1").size();
		File blocked = File.createTempFile("storage", ".file");
		// The old value is kept, null when unset, so the finally can restore it or clear it.
		String storage = System.getProperty("mojing.storage");
		try {
			// The storage folder cannot be made under a plain file, so the upload fails.
			System.setProperty("mojing.storage", new File(blocked, "sub").getPath());
			// This time the photo is taken with the camera.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			click(chat, R.id.btn_camera);
			ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
			// The test writes the photo where EXTRA_OUTPUT points and then reports RESULT_OK with
			// no data, as a camera does when it saves to a given file.
			Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			new File(output.getPath()).getParentFile().mkdirs();
			Files.write(new File(output.getPath()).toPath(), ShowImageActivityTest.PNG);
			shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, null);
			// Waiting for the retry icon inside the try keeps the broken storage path in place
			// until the upload has failed.
			await(() -> lastRowWith(chat, R.id.retry).getVisibility() == View.VISIBLE);
		} finally {
			if (storage == null) {
				System.clearProperty("mojing.storage");
			} else {
				System.setProperty("mojing.storage", storage);
			}
		}
		// The failed upload added nothing on the server.
		assertEquals(before, server().messages("1").size());

		// With the property restored, retry uploads the picture again and the file now exists in
		// storage.
		lastRowWith(chat, R.id.retry).performClick();
		await(() -> server().messages("1").size() == before + 1);
		assertTrue(stored(lastOnServer().getString("content")).isFile());
		await(() -> lastRowWith(chat, R.id.retry).getVisibility() == View.GONE);
	}

	private void touch(View view, int action) {
		long t = SystemClock.uptimeMillis();
		// Touches at (5,5) inside the view, then idles the main looper so the press handling and
		// its posted work run.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The file the voice button records into (the newest in its folder). */
	private File recording() {
		File newest = null;
		for (File f : new File(Environment.getExternalStorageDirectory(), "mojing/voice").listFiles()) {
			// Chooses by greatest file name, so names must sort in the order they were made.
			if (newest == null || f.getName().compareTo(newest.getName()) > 0) {
				newest = f;
			}
		}
		return newest;
	}

	@Test
	public void aVoiceMessageIsRecordedSentWithItsLengthAndPlays() throws Exception {
		// A type 2 message from the assistant is a voice message whose content is the stored key.
		server().servicerSay("1", 2, "mojing/voice_kefu.amr", "");
		ChatActivity chat = openChat();
		// The assistant's voice plays from the server.
		await(() -> lastRowWith(chat, R.id.voice_image) != null);
		String url = AppConfig.BASE_URL + "mojing/voice_kefu.amr";
		// ShadowMediaPlayer needs media info for a data source before it prepares: 1000 ms long,
		// with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		lastRowWith(chat, R.id.voice_image).performClick();
		// MediaManager holds one static player, read by reflection to check the source it was
		// given.
		MediaPlayer player = ReflectionHelpers.getStaticField(MediaManager.class, "mediaPlayer");
		assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
		// Moving 2 s lets the 1 s clip end before recording starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		int before = server().messages("1").size();
		click(chat, R.id.btn_set_mode_voice);
		View button = chat.findViewById(R.id.btn_record_audio);
		assertEquals(View.VISIBLE, button.getVisibility());

		touch(button, MotionEvent.ACTION_DOWN);
		assertEquals("松开 结束", ((TextView) button).getText().toString());
		// Robolectric's recorder writes no sound: a short sound goes where it records.
		File voice = recording();
		// The bytes go into the file the recorder opened, then the clock moves 3 s, so voice_time
		// comes out as 3.0 within 0.1 and the row shows 3".
		byte[] sound = "ID3 a short sound".getBytes("UTF-8");
		Files.write(voice.toPath(), sound);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		touch(button, MotionEvent.ACTION_UP);

		await(() -> server().messages("1").size() == before + 1);
		JSONObject sent = lastOnServer();
		assertEquals("2", sent.getString("type"));
		assertEquals(3.0, Double.parseDouble(sent.getString("voice_time")), 0.1);
		assertArrayEquals(sound, Files.readAllBytes(stored(sent.getString("content")).toPath()));
		assertEquals("3\"", ((TextView) lastRowWith(chat, R.id.voice_length)).getText().toString());

		// A tap plays it; when it ends the bubble shows its resting icon.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		lastRowWith(chat, R.id.voice_image).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After playback ends, the icon is the play_icon_3 drawable, its resting state.
		assertEquals(R.drawable.second_skin_chat_voice_play_icon_3,
				shadowOf(((android.widget.ImageView) lastRowWith(chat, R.id.voice_image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aTooShortRecordingIsRefused() throws Exception {
		ChatActivity chat = openChat();
		// Waits for the first page as ChatActivityTest does, so the row count holds steady before
		// recording.
		int page = Math.min(10, server().messages("1").size());
		await(() -> chat.chatList.getCount() >= page);
		int rows = chat.chatList.getCount();
		click(chat, R.id.btn_set_mode_voice);
		View button = chat.findViewById(R.id.btn_record_audio);
		touch(button, MotionEvent.ACTION_DOWN);
		File voice = recording();
		// Releasing with no clock movement gives a zero-length recording: a toast, the file
		// deleted, no new row and the label reset.
		touch(button, MotionEvent.ACTION_UP);
		assertEquals("录音时间太短", toast());
		assertTrue(!voice.exists());
		assertEquals(rows, chat.chatList.getCount());
		assertEquals("按住 说话", ((TextView) button).getText().toString());
	}

	@Test
	public void aMessageIsCopiedAndForwardedFromItsMenu() throws Exception {
		ChatActivity chat = openChat();
		String text = "转给客服的话" + System.nanoTime();
		type(chat, R.id.et_sendmessage, text);
		click(chat, R.id.btn_send);
		// Sent once its progress goes.
		await(() -> lastRowWith(chat, R.id.progress).getVisibility() == View.GONE);
		assertEquals(text, lastOnServer().getString("content"));
		int before = server().messages("1").size();

		// The long press goes to the time view, the one holding the message text, and opens the
		// menu.
		lastRowWith(chat, R.id.time).performLongClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.copy).performClick();
		assertEquals("复制成功", toast());
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getText().toString());

		lastRowWith(chat, R.id.time).performLongClick();
		// A new long press gives a new popup, and getLatestPopupWindow returns that one.
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.forward).performClick();
		ChooseSessionActivity choose = next(chat, ChooseSessionActivity.class);
		assertEquals(text, choose.info.getContent());
		ListView sessions = (ListView) choose.findViewById(R.id.list_sessions);
		// The single session entry forwards the message, which the server then records with kid 7.
		assertEquals(1, sessions.getCount());
		sessions.performItemClick(null, 0, 0);
		assertEquals("已转发", toast());
		assertTrue(choose.isFinishing());
		await(() -> server().messages("1").size() == before + 1);
		assertEquals(text, lastOnServer().getString("content"));
		assertEquals("7", lastOnServer().getString("kid"));
	}
}
