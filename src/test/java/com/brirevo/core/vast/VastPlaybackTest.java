/*
 * Plays VAST ads end to end under Robolectric. Each test fetches a document from a loopback
 * VastTestServer and puts the parsed ad and a matching AdSpec into the AdManager ad cache. It then
 * shows the ad full screen or inside a FrameLayout through ShowAdManager. Simulated time passes by
 * idling the main looper, and awaitRequests polls until the tracker paths the player fetched
 * appear in the server's request log. The assertions check skip button text, playback state,
 * tracker paths, started activities and the AD_HANDLER_EVENT broadcasts.
 */
package com.brirevo.core.vast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirevo.core.AdManager;
import com.brirevo.core.ShowAdManager;
import com.brirevo.core.database.InvokerDao;
import com.brirevo.core.json.entity.AdSpec;
import com.brirevo.core.json.entity.Invoker;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VastPlaybackTest {
    /**
     * Publisher id under which setUp stores the invoker; both show helpers pass it to
     * ShowAdManager.
     */
    private static final String PUI = "pui-1";
    /**
     * A new server per test, so its request log holds only that test's paths; tearDown stops it.
     */
    private VastTestServer server;
    private Context app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = new VastTestServer();
        app = RuntimeEnvironment.getApplication();
        // Acquiring and releasing a client makes Robolectric create the app's content provider
        // before InvokerDao writes through it.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName()).release();
        // Registers the host app as a valid Android-app invoker for PUI whose single category,
        // "brirevo", matches the category of the AdSpec that cache builds.
        InvokerDao.saveInvoker(app, new Invoker(PUI, app.getPackageName(), new String[] {"brirevo"}, Invoker.INVOKER_TYPE_ANDROID_APP,
                true, Invoker.INVOKER_STATUS_VALID, null, 1, 1, null, 0));
        // setup() takes the host activity through create, start and resume, so it can start other
        // activities and hold the layouts used by showInLayout.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Parses the VAST text, makes its media playable for 10 s and puts the ad into the ad cache. */
    private VastAdParser cache(String xml) {
        VastAdParser ad = VastAdParserTest.parse(xml);
        // Overlay-only documents have no linear id and get no media entry. For the others, the
        // shadow media player learns a 10000 ms duration and a 100 ms preparation delay for the
        // ad's media URL.
        if (ad.getLinearId() != null)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.getMediaUrl(ad.getLinearId())), new ShadowMediaPlayer.MediaInfo(10000, 100));
        // The spec's source is the whole document in Base64; NO_WRAP keeps the encoding free of
        // line breaks inside the JSON string.
        AdSpec spec = new Gson().fromJson("{\"id\":\"1\",\"categories\":[\"brirevo\"],\"path\":\"ad.xml\",\"source\":\""
                + Base64.encodeToString(xml.getBytes(), Base64.NO_WRAP) + "\"}", AdSpec.class);
        // Calling cache again replaces both the single spec and the cached ad, which the overlay
        // test relies on when it shows three ads in turn.
        AdManager.getInstance(app).getAdCache().setSpecs(new AdSpec[] {spec});
        AdManager.getInstance(app).getAdCache().setVastAd(ad);
        return ad;
    }

    /**
     * Moves the main looper clock forward by millis and runs every task due by then, so player
     * timers and media callbacks see that much time pass.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Tracker requests arrive over real HTTP on the server's threads, so this polls in wall time,
     * idling the looper between checks and failing after 10 s; the order of the paths does not
     * matter.
     */
    private void awaitRequests(String... paths) {
        VastTestServer.await(() -> server.requests.containsAll(asList(paths)));
    }

    /**
     * The AD_HANDLER_EVENT extra of every broadcast the application has sent, in sending order; a
     * broadcast without that extra adds null.
     */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            events.add(intent.getStringExtra("AD_HANDLER_EVENT"));
        return events;
    }

    /**
     * showAdDeferred only records a started activity on the host, so the test builds
     * VastVideoPlayerActivity from that intent itself; the 200 ms play passes the 100 ms
     * preparation delay.
     */
    private VastVideoPlayerActivity startFullScreen() {
        ShowAdManager.showAdDeferred(host, PUI, null);
        Intent started = shadowOf(host).getNextStartedActivity();
        VastVideoPlayerActivity player = Robolectric.buildActivity(VastVideoPlayerActivity.class, started).setup().get();
        play(200);
        return player;
    }

    /**
     * Depth-first search that returns the first VastView in child order, or null when the tree has
     * none.
     */
    private static VastView vastView(View root) {
        if (root instanceof VastView)
            return (VastView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                VastView found = vastView(((ViewGroup) root).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Shows the cached ad in a layout of the host screen and returns its VastView. */
    private VastView showInLayout(FrameLayout container) {
        // The container becomes the host's content, so the ad view that showAd adds is attached to
        // a window.
        host.setContentView(container);
        ShowAdManager.showAd(host, PUI, container);
        play(200);
        // Expects ShowAdManager to have put the VastView first in the container.
        return (VastView) container.getChildAt(0);
    }

    /**
     * Sends only an ACTION_DOWN at (5, 5); no ACTION_UP follows.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    @Test
    public void fullScreenAdPlaysToTheEndWithItsTrackers() {
        cache(server.doc("vast2_inline.xml"));
        VastVideoPlayerActivity player = startFullScreen();
        VastView view = vastView(player.getWindow().getDecorView());
        awaitRequests("/track/impression", "/track/creativeView", "/track/start");
        // At 200 ms the 5 s skip offset has not passed, so the button still counts down.
        assertTrue(view.skipButton.getText().toString().startsWith("Skip Ad in: "));

        // 200 + 6000 = 6.2 s of the 10 s media: past the skip offset, the first quartile (2.5 s)
        // and the midpoint (5 s), but not the third quartile (7.5 s).
        play(6000);
        assertEquals(View.VISIBLE, view.skipButton.getVisibility());
        assertEquals("Skip Now", view.skipButton.getText().toString());
        awaitRequests("/track/q1", "/track/mid");
        assertFalse(server.requests.contains("/track/q3"));

        // 6.2 + 5 = 11.2 s, past the end of the media, so the third quartile and complete trackers
        // fire and the activity finishes after exactly one dismissal broadcast.
        play(5000);
        awaitRequests("/track/q3", "/track/complete");
        assertEquals(asList("ACTION_AD_DISMISSED"), events());
        assertTrue(player.isFinishing());
    }

    @Test
    public void adInALayoutPausesResumesAndSkips() {
        cache(server.doc("vast2_inline.xml"));
        FrameLayout container = new FrameLayout(host);
        VastView view = showInLayout(container);
        awaitRequests("/track/impression", "/track/start");
        assertTrue(view.linearView.isPlaying());

        // Stopping pauses the linear view at once and sends the pause tracker; starting again
        // needs a looper pass before isPlaying turns true.
        ShowAdManager.stopVastViews(container);
        assertFalse(view.linearView.isPlaying());
        awaitRequests("/track/pause");
        ShowAdManager.startVastViews(container);
        play(100);
        assertTrue(view.linearView.isPlaying());
        awaitRequests("/track/resume");

        // 6.2 s of shown time clears the 5 s skip offset, so the click skips the ad and the
        // VastView leaves the container.
        play(6000);
        view.skipButton.performClick();
        awaitRequests("/track/skip");
        assertEquals(0, container.getChildCount());
        assertEquals(asList("ACTION_AD_DISMISSED"), events());
    }

    @Test
    public void adWithoutSkipOffsetOffersCloseAfterTheSetTime() {
        // Removes the skip offset attribute and every line holding a skip tracking event, so the
        // player falls back to its own close delay.
        cache(server.doc("vast2_inline.xml").replace(" skipoffset=\"00:00:05\"", "").replaceAll(".*event=\"skip\".*\n", ""));
        FrameLayout container = new FrameLayout(host);
        VastView view = showInLayout(container);
        awaitRequests("/track/start");
        // At 4.2 s the countdown reads 0; by 5.3 s the button offers "Skip Now", so the fallback
        // delay ends between those two times.
        play(4000);
        assertEquals("Skip Ad in: 0", view.skipButton.getText().toString());
        play(1100);
        assertEquals("Skip Now", view.skipButton.getText().toString());
        view.skipButton.performClick();
        awaitRequests("/track/close");
        // With no skip offset the click counts as a close, so only the close tracker is sent.
        assertFalse(server.requests.contains("/track/skip"));
        assertEquals(0, container.getChildCount());
        assertEquals(asList("ACTION_AD_DISMISSED"), events());
    }

    @Test
    public void overlaysAndCompanionShowAndTrackTaps() {
        // a VAST 1 PNG overlay
        cache(server.doc("vast1_nonlinear.xml"));
        VastView view = showInLayout(new FrameLayout(host));
        // The overlay image is fetched from /img/ along with the VAST 1 impression and view
        // trackers.
        awaitRequests("/img/overlay.png", "/v1/overlay_impression", "/v1/overlay_view");
        NonLinearAdView overlay = (NonLinearAdView) view.getChildAt(0);
        assertTrue(overlay.getDrawable() != null);
        tap(overlay);
        awaitRequests("/v1/overlay_click");
        // Tapping the overlay sends its click tracker and starts an activity carrying the landing
        // URL in extra_url.
        assertEquals(server.base() + "/v1/overlay_landing", shadowOf(host).getNextStartedActivity().getStringExtra("extra_url"));

        // a VAST 2 GIF overlay
        server.requests.clear();
        // (?s) lets .*? span lines, and the lazy match stops at the first closing Creative tag, so
        // each creative that opens with Linear or CompanionAds is dropped and only the GIF overlay
        // creative remains.
        String gifOnly = server.doc("vast2_inline.xml").replaceAll("(?s)<Creative>\\s*<(Linear|CompanionAds)[ >].*?</Creative>", "");
        cache(gifOnly);
        view = showInLayout(new FrameLayout(host));
        awaitRequests("/img/overlay.gif", "/track/impression", "/track/overlay_view");
        assertTrue(((NonLinearAdView) view.getChildAt(0)).getDrawable() != null);

        // the companion of a linear ad
        cache(server.doc("vast2_inline.xml"));
        view = showInLayout(new FrameLayout(host));
        awaitRequests("/img/companion.png", "/track/companion_view");
        // In the full VAST 2 document the companion is the VastView's second child.
        CompanionView companion = (CompanionView) view.getChildAt(1);
        assertTrue(companion.getDrawable() != null);
        tap(companion);
        awaitRequests("/track/companion_click");
        assertEquals(server.base() + "/companion_landing", shadowOf(host).getNextStartedActivity().getStringExtra("extra_url"));
    }

    @Test
    public void videoTapOpensTheClickThroughInTheBrowser() {
        cache(server.doc("vast2_inline.xml"));
        VastView view = showInLayout(new FrameLayout(host));
        awaitRequests("/track/start");
        // Tapping the video sends the click tracker and opens the click-through in BrirevoBrowser.
        tap(view.linearView);
        awaitRequests("/track/click");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BrirevoBrowser.class.getName(), started.getComponent().getClassName());

        ActivityController<BrirevoBrowser> browser = Robolectric.buildActivity(BrirevoBrowser.class, started).setup();
        ShadowWebView web = shadowOf(browser.get().webView);
        assertEquals(server.base() + "/landing", web.getLastLoadedUrl());
        ((ViewGroup) browser.get().findViewById(1)).getChildAt(1).performClick();
        // The click on the second child of the view with id 1 must cause exactly one WebView
        // reload.
        assertEquals(1, web.getReloadInvocations());
        // After the browser is destroyed, the clock moves 3 s so that a destroy posted with a
        // delay up to then is also counted.
        browser.pause().stop().destroy();
        play(3000);
        assertTrue(web.wasDestroyCalled());
    }

    @Test
    public void mediaThatFailsToPlayReportsTheErrorAndEndsTheAd() {
        VastAdParser ad = cache(server.doc("vast2_inline.xml"));
        // Replaces the media entry that cache registered for the same URL with one that raises an
        // IO error 1000 ms into playback.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(10000, 100);
        media.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.getMediaUrl(ad.getLinearId())), media);
        VastVideoPlayerActivity player = startFullScreen();
        awaitRequests("/track/start");

        // 200 + 1500 ms is past the 1 s error, which sends the error tracker and ends the ad with
        // one dismissal.
        play(1500);
        awaitRequests("/track/error");
        assertEquals(asList("ACTION_AD_DISMISSED"), events());
        assertTrue(player.isFinishing());
    }
}
