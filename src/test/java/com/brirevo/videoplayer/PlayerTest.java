/*
 * Tests VideoPlayerFragment's playback controls, stream entry and error path under Robolectric,
 * and offers helpers that PlayerBackendTest reuses. Media becomes playable by registering its path
 * with ShadowMediaPlayer as 20 s long. open then puts a new player in the content frame and idles
 * 100 ms so preparing and starting can run. Each test begins from a fresh MainActivityTest.launch.
 */
package com.brirevo.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirevo.alfaplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private MainActivity activity;

	/** Media the player may open: 20 s long, with a picture unless its name says audio. */
	static void addMedia(Context context, String path) {
		// Registers a 20000 ms duration with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(20_000, 0));
		// The create listener is global, so every player created later reports 640x360 until it is
		// replaced; audioPlaysWithoutTheZoomButton clears it to get a player with no picture.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			ReflectionHelpers.setField(shadow, "videoWidth", 640);
			ReflectionHelpers.setField(shadow, "videoHeight", 360);
		});
	}

	/**
	 * Creates an empty file in the app's files folder, registers its path and returns that path
	 * for open.
	 */
	static String mediaFile(Context context, String name) throws IOException {
		File file = new File(context.getFilesDir(), name);
		file.createNewFile();
		addMedia(context, file.getPath());
		return file.getPath();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * The mode goes straight to newInstance; the tests use 1 for video and 2 for audio.
	 */
	static VideoPlayerFragment open(MainActivity activity, String path, int mode) {
		VideoPlayerFragment player = VideoPlayerFragment.newInstance(path, null, mode);
		activity.setContentFragment(player);
		activity.getFragmentManager().executePendingTransactions();
		idle(100);
		return player;
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	@Before
	public void launch() {
		activity = MainActivityTest.launch();
	}

	@Test
	public void localVideoPlaysWithItsControls() throws IOException {
		VideoPlayerFragment player = open(activity, mediaFile(context, "clip.mp4"), 1);
		assertTrue(player.videoView.isPlaying());
		assertEquals(View.VISIBLE, view(R.id.btnFullScreen).getVisibility());

		view(R.id.btnPP).performClick();
		assertFalse(player.videoView.isPlaying());
		view(R.id.btnPP).performClick();
		assertTrue(player.videoView.isPlaying());

		// After 6 s without touches the control bar is gone, and a touch brings it back within 600
		// ms.
		idle(6_000);
		assertEquals(View.GONE, view(R.id.bottomLayout).getVisibility());
		long now = SystemClock.uptimeMillis();
		view(R.id.touchableAreaLayout).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(600);
		assertEquals(View.VISIBLE, view(R.id.bottomLayout).getVisibility());
		SeekBar seekBar = (SeekBar) view(R.id.sbPlayback);
		int percent = seekBar.getProgress();
		view(R.id.btnFF).performClick();
		idle(10);
		// Each FF or RW step moves 5 percent; at 20000 ms per 100 percent one percent is 200 ms,
		// so after FF the position is (percent + 5) * 200 within 50 ms.
		assertEquals(percent + 5, seekBar.getProgress());
		assertEquals((percent + 5) * 200, player.videoView.getCurrentPosition(), 50);
		view(R.id.btnRW).performClick();
		idle(10);
		assertEquals(percent, seekBar.getProgress());
		// A user change to progress 50 seeks to half of 20000 ms.
		player.onProgressChanged(seekBar, 50, true);
		idle(10);
		assertEquals(10_000, player.videoView.getCurrentPosition(), 50);

		view(R.id.btnFullScreen).performClick();
		assertTrue(player.videoView.isZoomed());
		// Volume up is consumed and shows a volume popup, which the volume button then hides.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		PopupWindow volume = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(volume.isShowing());
		view(R.id.btnVolume).performClick();
		assertFalse(volume.isShowing());

		// 11 s on from the 10 s mark runs past the 20 s end, so playback stops at 100 percent with
		// the controls shown.
		idle(11_000);
		assertFalse(player.videoView.isPlaying());
		assertEquals(100, ((SeekBar) view(R.id.sbPlayback)).getProgress());
		assertEquals(View.VISIBLE, view(R.id.bottomLayout).getVisibility());
	}

	/**
	 * In a zone that kept daylight time at the epoch, 20000 ms must still read 00:00:20; the
	 * default zone is restored in finally so later tests are not affected.
	 */
	@Test
	public void durationReadsTheSameWhereTheZoneKeptDaylightTimeAtTheEpoch() throws IOException {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Australia/Hobart"));
		try {
			open(activity, mediaFile(context, "clip.mp4"), 1);
			assertEquals("00:00:20", ((TextView) view(R.id.tvDuration)).getText().toString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void audioPlaysWithoutTheZoomButton() throws IOException {
		String path = mediaFile(context, "song.mp3");
		// With the create listener cleared, the player reports no video size.
		ShadowMediaPlayer.setCreateListener(null);
		VideoPlayerFragment player = open(activity, path, 2);
		assertTrue(player.videoView.isPlaying());
		assertEquals(View.INVISIBLE, view(R.id.btnFullScreen).getVisibility());
	}

	/**
	 * The streaming entry fills the URL field from the clipboard and waits for Accept before
	 * playing. An empty field gives the empty-URL dialog, while the same URL then plays and
	 * becomes mediaPath.
	 */
	@Test
	public void streamUrlStartsFromTheClipboardAndEmptyOrInvalidIsRefused() {
		String url = "http://127.0.0.1:9/live.mp4";
		addMedia(context, url);
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("url", url));
		activity.findViewById(R.id.llStreaming).performClick();
		activity.getFragmentManager().executePendingTransactions();
		idle(100);
		VideoPlayerFragment player = (VideoPlayerFragment) MainActivityTest.content(activity);
		assertEquals(View.VISIBLE, view(R.id.topLayout).getVisibility());
		assertEquals(url, ((EditText) view(R.id.edtUrl)).getText().toString());
		assertFalse(player.videoView.isPlaying());

		((EditText) view(R.id.edtUrl)).setText("");
		view(R.id.btnAccept).performClick();
		idle(100);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.STREAM_URL_IS_EMPTY), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		((EditText) view(R.id.edtUrl)).setText(url);
		view(R.id.btnAccept).performClick();
		idle(100);
		assertTrue(player.videoView.isPlaying());
		assertEquals(url, player.mediaPath);

		// The player's scheme check is case-sensitive for rtsp alone.
		((EditText) view(R.id.edtUrl)).setText("RTSP://127.0.0.1:9/live");
		view(R.id.btnAccept).performClick();
		idle(100);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.STREAM_URL_NOT_VALID), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void aPlaybackErrorIsShownAndItsDismissalClosesThePlayer() {
		String path = new File(context.getFilesDir(), "broken.mp4").getPath();
		// Registers an IOException for the path, so the player's data source fails; the file still
		// exists on disk, so the failure comes from the registered exception.
		ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(path)), new IOException("unreadable"));
		new File(path).getParentFile().mkdirs();
		try {
			new File(path).createNewFile();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		open(activity, path, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.GENERIC_PLAYBACK_ERROR_MESSAGE), shadowOf(dialog).getMessage().toString());
		// Confirming the error dialog closes the player and returns to the video gallery.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		activity.getFragmentManager().executePendingTransactions();
		assertTrue(MainActivityTest.content(activity) instanceof VideoGalleryFragment);
	}
}
