/*
 * Tests MainActivity's start-up, drawer navigation and intent handling under Robolectric, and
 * supplies static helpers that the other test classes reuse. launch saves ad settings, registers
 * TestProvider as the media authority and builds the activity, keeping its controller in a static
 * field so a test can recreate it. idleUntil and content let callers wait for the content frame
 * and read it. TestProvider answers with fixed rows chosen by URI path, and the intent tests check
 * which media path and launch mode the player gets for each scheme and type.
 */
package com.brirevo.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brirevo.alfaplayer.R;
import com.brirevo.core.AdManager;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.json.entity.AppSettings;
import com.brirevo.debug.DebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Static so the static helpers can set it; it holds only the most recent launch, which
	 * recreationKeepsTheShownContent recreates.
	 */
	private static ActivityController<MainActivity> controller;

	/** Launches with the server settings for ads at start and during playback. */
	static MainActivity launch(Intent intent, boolean adOnStart) {
		Context context = RuntimeEnvironment.getApplication();
		// Android creates the manifest's providers when the process starts; Robolectric on first use.
		context.getContentResolver().acquireContentProviderClient(context.getPackageName()).release();
		// Ads during playback are always off here; only the start-up ad follows the argument.
		AppSettingsCache.saveSettings(context, new AppSettings.Builder().showAdOnStart(adOnStart).showAdOnVideoPlay(false).build());
		// Resets the AdManager singleton through reflection, so this launch begins without an
		// earlier instance.
		ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
		// Serves gallery queries from TestProvider under the "media" authority, the one MediaStore
		// content URIs use.
		Robolectric.setupContentProvider(TestProvider.class, "media");
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		MainActivity activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Idles the main looper, then checks the condition, sleeping 20 ms between rounds for at most
	 * 20 s; one idle always runs even if the condition already holds, and a timeout does not fail,
	 * so callers assert again afterwards.
	 */
	static void idleUntil(BooleanSupplier condition) {
		long end = System.nanoTime() + 20_000_000_000L;
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (!condition.getAsBoolean() && System.nanoTime() < end && sleep());
	}

	/**
	 * Always returns true so it can end the loop condition; an interrupt is flagged again on the
	 * thread and the loop carries on.
	 */
	private static boolean sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return true;
	}

	/**
	 * A plain launcher start with no start-up ad.
	 */
	static MainActivity launch() {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), false);
	}

	/**
	 * Reads the content frame through the platform fragment manager, where these tests expect the
	 * shown screen.
	 */
	static Object content(MainActivity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Counts the INSTALL_SHORTCUT broadcasts the application has sent so far.
	 */
	private static int shortcutRequests() {
		int count = 0;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void launchShowsMenuAndVideoGalleryAndAsksForTheShortcutOnce() {
		MainActivity activity = launch();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.left_drawer) instanceof LeftMenuFragment);
		assertTrue(content(activity) instanceof VideoGalleryFragment);
		// The loading indicator must end up hidden once the gallery has loaded.
		idleUntil(() -> activity.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
		assertEquals(View.GONE, activity.findViewById(R.id.pbLoading).getVisibility());
		assertEquals(1, shortcutRequests());

		// A second launch in the same test must not raise the count past 1, so the shortcut
		// request is remembered across launches.
		launch();
		assertEquals(1, shortcutRequests());
	}

	@Test
	public void adOnStartAsksForAnAdAndHoldsTheScreenUntilTheAdFlowEnds() throws IOException {
		try (BackendServer server = BackendServer.start().useAsBackend()) {
			// Registers a publisher on the server so the start-up ad request has an app to answer
			// for.
			server.publisher("AD_APP_ID_PLACEHOLDER", RuntimeEnvironment.getApplication().getPackageName(), "brirevo");
			MainActivity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), true);
			DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
			// Right after launch the content frame is empty and the drawer is disabled; both
			// change only when the ad flow ends.
			assertNull(content(activity));
			assertFalse(drawer.isEnabled());

			idleUntil(() -> content(activity) != null);
			// The request log doubles as the failure message; the ad request must have gone out
			// before the gallery showed.
			assertTrue(server.requests().toString(), server.requests().contains("POST ptp.ads.example /getad"));
			assertTrue(content(activity) instanceof VideoGalleryFragment);
			assertTrue(drawer.isEnabled());
		}
	}

	@Test
	public void drawerEntriesHomeButtonAndBack() {
		MainActivity activity = launch();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// Selecting home toggles the drawer: the first select opens it and the second closes it.
		RoboMenuItem home = new RoboMenuItem(android.R.id.home);

		assertTrue(activity.onOptionsItemSelected(home));
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		assertTrue(activity.onOptionsItemSelected(home));
		assertFalse(drawer.isDrawerOpen(Gravity.START));

		// Entries and screens pair by index; each entry is clicked with the drawer open, and must
		// both replace the content and close the drawer.
		int[] entries = { R.id.llAudio, R.id.llCatalogs, R.id.llDropbox, R.id.llVideo, R.id.llStreaming };
		Class<?>[] screens = { AudioGalleryFragment.class, CatalogsFragment.class, DropboxFragment.class, VideoGalleryFragment.class,
				VideoPlayerFragment.class };
		for (int i = 0; i < entries.length; i++) {
			activity.onOptionsItemSelected(home);
			activity.findViewById(entries[i]).performClick();
			activity.getFragmentManager().executePendingTransactions();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(screens[i], content(activity).getClass());
			assertFalse(drawer.isDrawerOpen(Gravity.START));
		}
		// The streaming entry opens the player in launch mode 3.
		assertEquals(3, ((VideoPlayerFragment) content(activity)).launchMode);

		activity.onOptionsItemSelected(home);
		// With the drawer open, Back only closes it and leaves the player shown.
		activity.onBackPressed();
		assertFalse(drawer.isDrawerOpen(Gravity.START));
		assertTrue(content(activity) instanceof VideoPlayerFragment);
		// The test expects a video gallery after two more presses and the activity finishing on
		// the next, so Back does not step through every screen opened from the drawer.
		activity.onBackPressed();
		activity.onBackPressed();
		assertTrue(content(activity) instanceof VideoGalleryFragment);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/**
	 * recreate runs the save and restore of state, and the audio gallery must come back instead of
	 * the default video gallery.
	 */
	@Test
	public void recreationKeepsTheShownContent() {
		MainActivity activity = launch();
		activity.findViewById(R.id.llAudio).performClick();
		activity.getFragmentManager().executePendingTransactions();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(content(controller.get()) instanceof AudioGalleryFragment);
	}

	/**
	 * Launches with the intent and returns the player in the content frame, or null when the
	 * intent opened anything else.
	 */
	private static VideoPlayerFragment opened(Intent intent) {
		Object content = content(launch(intent, false));
		return content instanceof VideoPlayerFragment ? (VideoPlayerFragment) content : null;
	}

	private static Intent view(String uri, String type) {
		return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), type);
	}

	/**
	 * file and http paths pass through as media_path; a video file or rtsp gets mode 1, while an
	 * mp3 name or an audio type without an extension gets mode 2. A text file, a URI without a
	 * scheme and a mailto open no player.
	 */
	@Test
	public void viewIntentsOpenThePlayerInTheirMode() {
		VideoPlayerFragment player = opened(view("file:///sdcard/Movies/clip.mp4", null));
		assertEquals("/sdcard/Movies/clip.mp4", player.getArguments().getString("media_path"));
		assertEquals(1, player.getArguments().getInt("launch_mode"));

		assertEquals(1, opened(view("rtsp://127.0.0.1/live", null)).getArguments().getInt("launch_mode"));
		assertEquals("http://127.0.0.1/show.webm", opened(view("http://127.0.0.1/show.webm", null)).getArguments().getString("media_path"));
		assertEquals(2, opened(view("file:///sdcard/Music/song.mp3", null)).getArguments().getInt("launch_mode"));
		assertEquals(2, opened(view("file:///sdcard/Music/track", "audio/flac")).getArguments().getInt("launch_mode"));
		assertNull(opened(view("file:///sdcard/notes.txt", null)));
		assertNull(opened(view("notes.txt", null)));
		assertNull(opened(view("mailto:someone", null)));
	}

	/** Media store, mail attachments and another app's files, answering as such providers do. */
	public static class TestProvider extends android.content.ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Picks rows by URI path: a path containing "video" gets two movie rows, "audio" one music
		 * row, anything else one row. The cursor has exactly the requested columns, each looked up
		 * by its index among _id, _data and _display_name, so projection must be non-null and name
		 * only those three.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			String[][] rows; // _id, _data, _display_name
			if (uri.getPath().contains("video")) {
				rows = new String[][] { { "11", "/sdcard/Movies/a.mp4", "a.mp4" }, { "12", "/sdcard/Movies/b.webm", "b.webm" } };
			} else if (uri.getPath().contains("audio")) {
				rows = new String[][] { { "21", "/sdcard/Music/c.ogg", "c.ogg" } };
			} else {
				// The display name carries a "../" prefix; the copy test expects the file saved as
				// clip.3gp, so only the name's last part may be used.
				rows = new String[][] { { "1", "/sdcard/DCIM/take.mkv", "../clip.3gp" } };
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row[Arrays.asList("_id", "_data", "_display_name").indexOf(projection[i])];
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contentUrisAreCopiedOrResolved() {
		// Both authorities use TestProvider; neither path contains video or audio, so each query
		// gets the take.mkv row.
		Robolectric.setupContentProvider(TestProvider.class, "gmail-ls");
		Robolectric.setupContentProvider(TestProvider.class, "media.example");
		Uri attachment = Uri.parse("content://gmail-ls/messages/1/attachments/2");
		InputStream data = new ByteArrayInputStream(new byte[] { 1, 2, 3 });
		// Registers three bytes as the attachment's content, returned when the app opens its
		// stream.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(attachment, data);

		// A gmail-ls attachment is copied: the copy lands in the external cache folder under the
		// display name's last part and holds the same 3 bytes.
		VideoPlayerFragment player = opened(view(attachment.toString(), null));
		File copy = new File(player.getArguments().getString("media_path"));
		assertEquals("clip.3gp", copy.getName());
		assertEquals(RuntimeEnvironment.getApplication().getExternalCacheDir(), copy.getParentFile());
		assertEquals(3, copy.length());

		// Another content URI is resolved to its _data path instead, and the .mkv file gets mode
		// 1.
		player = opened(view("content://media.example/files/7", null));
		assertEquals("/sdcard/DCIM/take.mkv", player.getArguments().getString("media_path"));
		assertEquals(1, player.getArguments().getInt("launch_mode"));
	}

	@Test
	public void fiveTapsOrALongPressOnSettingsOpenTheDebugScreen() {
		MainActivity activity = launch();
		View settings = activity.findViewById(R.id.btnSettings);
		// Four tap pairs start nothing; the fifth starts DebugActivity.
		for (int i = 0; i < 5; i++) {
			touch(settings, MotionEvent.ACTION_DOWN);
			touch(settings, MotionEvent.ACTION_UP);
			if (i < 4) {
				assertNull(shadowOf(activity).getNextStartedActivity());
			}
		}
		assertEquals(DebugActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		touch(settings, MotionEvent.ACTION_DOWN);
		// Idling past the tap and long-press timeouts plus 100 ms lets the long press fire while
		// the finger is still down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		touch(settings, MotionEvent.ACTION_UP);
		assertEquals(DebugActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Sends a one-point touch at (1, 1) stamped with the current uptime, then idles so any posted
	 * click or long-press handling runs.
	 */
	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
