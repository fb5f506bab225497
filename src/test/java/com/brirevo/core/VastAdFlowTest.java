/*
 * Drives an ad request end to end against a local BackendServer that serves a publisher and a VAST
 * document, and takes the outcome from the BROADCAST_AD_HANDLER broadcast. setUp clears the
 * AdManager singleton, starts the server and registers a receiver that appends each
 * AD_HANDLER_EVENT extra to events. requestAd then polls until a new entry appears. Each test then
 * reads the parsed ad back from the manager's AdSpecStore.
 */
package com.brirevo.core;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.brirevo.core.cache.AdSpecStore;
import com.brirevo.core.vast.VastAdParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/**
 * From the ad request to a parsed ad in the ad cache, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VastAdFlowTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton makes getInstance build a fresh manager instead of reusing one
        // left by an earlier test.
        AdManager.instance = null;
        context.getContentResolver().acquireContentProviderClient(context.getPackageName()).release();
        server = BackendServer.start().useAsBackend().publisher("pub", context.getPackageName(), "brirevo");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                events.add(intent.getStringExtra("AD_HANDLER_EVENT"));
            }
        }, new IntentFilter("BROADCAST_AD_HANDLER"));
    }

    @After
    public void tearDown() {
        server.close();
        AdManager.instance = null;
    }

    /** Asks for an ad and returns the event it ends in. */
    private String requestAd() throws Exception {
        // Remembering the count lets the method return only the event this request caused, even
        // when earlier events are still in the list.
        int before = events.size();
        ShowAdManager.requestAdNoTimeRestrictions(context, "pub");
        long end = System.currentTimeMillis() + 15000;
        while (events.size() == before) {
            // The deadline is 15 seconds, and on timeout the failure message lists the requests
            // the server saw.
            assertTrue("timed out; requests " + server.requests(), System.currentTimeMillis() < end);
            // Idling the main looper delivers queued broadcasts to the receiver, and the loop
            // sleeps 10 ms before checking again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return events.get(before);
    }

    private static String overlayVast() throws Exception {
        try (InputStream in = VastAdFlowTest.class.getResourceAsStream("/vast/vast1_nonlinear.xml")) {
            // The resource's {BASE} placeholder is rewritten to ${base}, and the overlay assertion
            // later expects server.baseUrl() in the resource URL.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{BASE}", "${base}");
        }
    }

    @Test
    public void adRequestEndsReadyWithTheParsedAdInTheCache() throws Exception {
        server.ad("brirevo", BackendServer.sampleVast());
        assertEquals("ACTION_VIDEO_AD_READY", requestAd());
        VastAdParser ad = AdManager.getInstance(context).getAdCache().getVastAd();
        assertEquals(server.baseUrl() + "/media/ad.mp4", ad.getMediaUrl(ad.getLinearId()));
        assertEquals(asList(server.baseUrl() + "/track/impression"), ad.getImpressionUrls());

        // The first server is closed and a new one is registered with the same publisher, now
        // serving the overlay document, so the second request reads that ad.
        server.close();
        server = BackendServer.start().useAsBackend().publisher("pub", context.getPackageName(), "brirevo")
                .ad("brirevo", overlayVast());
        assertEquals("ACTION_OVERLAY_AD_READY", requestAd());
        ad = AdManager.getInstance(context).getAdCache().getVastAd();
        assertEquals(server.baseUrl() + "/img/overlay.png", ad.getNonLinearResource(ad.getNonLinearId()));
    }

    @Test
    public void anAdThatIsNotVastEndsNotReadyAndLeavesTheCache() throws Exception {
        server.ad("brirevo", "<html>no ad</html>");
        assertEquals("ACTION_AD_NOT_READY", requestAd());
        // Exactly one getad request is seen, so a body that is not VAST is not requested again.
        assertEquals(1, server.received("getad").size());
        AdSpecStore cache = AdManager.getInstance(context).getAdCache();
        // After the failure the cache holds neither a parsed ad nor a spec for "brirevo".
        assertNull(cache.getVastAd());
        assertNull(cache.getFirstSpec("brirevo"));
    }
}
