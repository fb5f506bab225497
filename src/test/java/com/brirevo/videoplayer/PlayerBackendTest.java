/*
 * Runs the player against a BackendServer whose settings and publishers each test chooses. launch
 * starts the server with the show_ad_on_video_play setting, registers a publisher, opens the main
 * screen, and waits until the cached settings name the server's HTTPS host as TINY_URL_HOST. Only
 * after that do the tests open media through PlayerTest.open, so short-link and ad requests reach
 * this server.
 */
package com.brirevo.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.brirevo.core.ShowAdManager;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.json.entity.enums.AppSettingsString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import standin.BackendServer;

/**
 * The player's jobs that reach the backend stand-in: short links to share, and ads during playback.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerBackendTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private BackendServer server;

	/** Starts the stand-in and the main screen, whose start-up ad request logs in. */
	private MainActivity launch(boolean adOnPlay) throws IOException {
		server = BackendServer.start().useAsBackend().setting("show_ad_on_video_play", adOnPlay)
				.publisher("AD_APP_ID_PLACEHOLDER", context.getPackageName(), "brirevo");
		MainActivity activity = MainActivityTest.launch();
		// Without this wait, a share link could be requested before the app knows the server's
		// host.
		MainActivityTest.idleUntil(() -> server.httpsHost().equals(
				AppSettingsCache.getSettings(context).getStringSetting(AppSettingsString.TINY_URL_HOST)));
		return activity;
	}

	@After
	public void stop() {
		server.close();
	}

	@Test
	public void aStreamGetsAShortLinkToShareAndALocalFileNone() throws IOException {
		MainActivity activity = launch(false);
		VideoPlayerFragment player = PlayerTest.open(activity, PlayerTest.mediaFile(context, "clip.mp4"), 1);
		assertTrue(player.videoView.isPlaying());
		assertFalse(((MenuItem) ReflectionHelpers.getField(player, "shareMenuItem")).isVisible());

		// The stream URL is registered as playable media before the player opens it.
		String url = server.baseUrl() + "/media/clip.mp4";
		PlayerTest.addMedia(context, url);
		VideoPlayerFragment stream = PlayerTest.open(activity, url, 1);
		MainActivityTest.idleUntil(() -> ((MenuItem) ReflectionHelpers.getField(stream, "shareMenuItem")).isVisible());
		assertTrue(((MenuItem) ReflectionHelpers.getField(stream, "shareMenuItem")).isVisible());
		assertEquals(1, server.requests().stream().filter(request -> request.endsWith(" /generate")).count());

		stream.shareActionProvider.onPerformDefaultAction();
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://" + server.httpsHost() + "/s/1", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aDueAdPausesThePlayerInItsAdContainerAndPlaybackResumesAfterIt() throws IOException {
		MainActivity activity = launch(true);
		// Adds a second publisher carrying a VAST ad for the request made during playback; the
		// ad's media URL is registered as playable on the next line.
		server.publisher("YOUR_APP_ID", context.getPackageName(), "brirevo").ad("brirevo", BackendServer.sampleVast());
		PlayerTest.addMedia(context, server.baseUrl() + "/media/ad.mp4");
		VideoPlayerFragment player = PlayerTest.open(activity, PlayerTest.mediaFile(context, "clip.mp4"), 1);

		// The ad's view appears in vastContainer and pauses playback; the dismissal broadcast must
		// remove it and resume playback within 100 ms of idling.
		MainActivityTest.idleUntil(() -> player.vastContainer.getChildCount() > 0);
		assertTrue(server.requests().toString(), server.requests().contains("POST ptp.ads.example /getad"));
		assertEquals(1, player.vastContainer.getChildCount());
		assertFalse(player.videoView.isPlaying());

		ShowAdManager.broadcastAdDismissed(context);
		PlayerTest.idle(100);
		assertEquals(0, player.vastContainer.getChildCount());
		assertTrue(player.videoView.isPlaying());
	}
}
