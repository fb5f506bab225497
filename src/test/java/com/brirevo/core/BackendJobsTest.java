/*
 * Runs the SDK's backend jobs under Robolectric against a BackendServer that each test starts and
 * installs as the backend. Each test then checks the requests the server logged, what was stored
 * in preferences and settings, which alarms were scheduled, and which ad-handler events were
 * broadcast.
 */
package com.brirevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.database.ClientInfoStore;
import com.brirevo.core.json.entity.AppSettings;
import com.brirevo.core.json.entity.DropboxChooserResponse;
import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.json.entity.enums.AppSettingsInteger;
import com.brirevo.core.json.entity.enums.AppSettingsString;
import com.brirevo.core.json.entity.enums.AppSettingsStringArray;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.core.network.ResponseListener;
import com.brirevo.core.statistics.StatisticsService;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.BackendServer;

/**
 * The SDK's backend jobs against the backend stand-in, through ShowAdManager, CoordinatorService,
 * ApiClient and StatisticsService.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /**
     * The events list holds the AD_HANDLER_EVENT extras in arrival order, so the tests can check
     * the first and second outcomes by index.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton makes the next getInstance build a new AdManager instead of
        // reusing one left over from an earlier test.
        AdManager.instance = null;
        // A null client here would fail setup with a NullPointerException, so a provider with the
        // package name as its authority must be registered before any test runs.
        context.getContentResolver().acquireContentProviderClient(context.getPackageName()).release();
        server = BackendServer.start().useAsBackend();
        // Broadcasts reach this receiver only when the main looper runs, which is why tests read
        // events inside await.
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

    private PreferencesStore prefs() {
        // Going through getInstance means that after the singleton is cleared, this call creates
        // the new AdManager.
        return AdManager.getInstance(context).getPreferences();
    }

    /** Runs the main looper until the condition holds (background replies are posted to it). */
    private void await(Callable<Boolean> condition) throws Exception {
        // The assertion message lists the server's requests and the broadcasts so far, so a
        // timeout shows how far the job got.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out; requests " + server.requests() + ", broadcasts " + events,
                    System.currentTimeMillis() < end);
            // Idling runs the replies posted to the main looper. The short sleep gives background
            // threads time to send the next request.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private AlarmManager alarms() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private ShadowAlarmManager.ScheduledAlarm reloginAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            // An alarm is identified by the action of the intent saved in its PendingIntent. Null
            // is returned when no re-login alarm is scheduled.
            if ("action_execute_login_delayed".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    private boolean requested(String request) {
        // Matches an exact "METHOD host path" entry as the server logs it.
        return server.requests().contains(request);
    }

    @Test
    public void environmentNamesBackendAndHealthCheck() throws Exception {
        // The array index is the environment number. Environment 0 has an empty label, and
        // environment 2 expects "dev." in both the login and the health-check host.
        String[] labels = { "", "stage.", "dev.", "int." };
        for (int environment = 0; environment < labels.length; environment++) {
            prefs().setEnvironment(environment);
            // Cleared after the environment is stored, so the request goes through an AdManager
            // created once the new environment is in preferences.
            AdManager.instance = null;
            ShowAdManager.requestAd(context, "pub");
            String label = labels[environment];
            await(() -> requested("POST ptp." + label + "ads.example /login"));
            // This is only asserted, not awaited, so the health check must already have been sent
            // by the time the login arrives.
            assertTrue(requested("GET healthcheck." + label + "ads.example /ping.gif"));
        }
    }

    @Test
    public void requestAdLogsInAfterChannelAndSchedulesNextLogin() throws Exception {
        // The server answers channel requests with id 42, which the assertions below expect to be
        // stored.
        server.channel(42);
        ShowAdManager.requestAd(context, "pub");
        // The wait ends when the settings hold the server's https host as TINY_URL_HOST, which
        // shows the login reply has been saved.
        await(() -> server.httpsHost().equals(
                AppSettingsCache.getSettings(context).getStringSetting(AppSettingsString.TINY_URL_HOST)));

        assertEquals(1, server.received("channel").size());
        assertEquals(42, (int) ClientInfoStore.buildClientInfo(context, null).getChannelId());
        assertTrue(prefs().isChannelIdRequestDone());

        ShadowAlarmManager.ScheduledAlarm relogin = reloginAlarm();
        assertNotNull(relogin);

        // the alarm fires once the re-login is due
        prefs().setLastLoginTime(0);
        prefs().setLastLoginAttemptTime(0);
        // Firing the alarm only records the started service intent. The test must build
        // CoordinatorService with that intent and call startCommand itself for the second login to
        // be sent.
        shadowOf(alarms()).fireAlarm(relogin);
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(CoordinatorService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(CoordinatorService.class, started).create().startCommand(0, 1);
        await(() -> server.received("login").size() == 2);
    }

    @Test
    public void loginFailsOverToTheNextBackend() throws Exception {
        AppSettings settings = AppSettingsCache.getSettings(context);
        // The silenced host is listed first, so the login must try it, get no answer, and go on to
        // the second host.
        settings.setStringArraySetting(AppSettingsStringArray.BACKEND_HOSTS, new String[] { "down.example", "ads.example" });
        AppSettingsCache.saveSettings(context, settings);
        server.silence("ptp.down.example");

        CoordinatorService.startLoginRequest(context, "pub", context.getPackageName());
        await(() -> server.received("login").size() == 1);

        List<String> requests = server.requests();
        assertTrue(requests.indexOf("POST ptp.down.example /login") < requests.indexOf("POST ptp.ads.example /login"));
        // The backend that answered becomes the stored default.
        assertEquals("http://ptp.ads.example", prefs().getDefaultBackend());
    }

    @Test
    public void loginWithNoBackendAnsweringCountsTheAttemptAndRetriesLater() throws Exception {
        // With the only backend silent, the login fails and the attempt counter goes from 0 to 1.
        server.silence("ptp.ads.example");
        CoordinatorService.startLoginRequest(context, "pub", context.getPackageName());
        await(() -> prefs().getLoginAttemptCounter() == 1);

        int minutes = AppSettingsCache.getSettings(context).getIntegerSetting(AppSettingsInteger.LOGIN_RECONNECT_TIMEOUT_FAILURE);
        // The retry is due LOGIN_RECONNECT_TIMEOUT_FAILURE minutes after the last attempt. For
        // example, 30 minutes gives the attempt time plus 1,800,000 ms.
        assertEquals(prefs().getLastLoginAttemptTime() + minutes * 60 * 1000, reloginAlarm().triggerAtTime);
    }

    @Test
    public void requestAdDuringPlaybackSendsTheVideoAndEndsNotReadyWithoutAds() throws Exception {
        // Registers "pub" for this package with "brirevo", which the getad body must carry in its
        // cas array.
        server.publisher("pub", context.getPackageName(), "brirevo");
        // Marking the channel request done means the job goes straight to the ad request.
        prefs().setChannelIdRequestDone(true);

        ShowAdManager.requestAdDuringPlayback(context, "pub", "/sdcard/Movies/clip.mp4", "clip.mp4", 40, false);
        await(() -> !events.isEmpty());

        assertEquals("ACTION_AD_NOT_READY", events.get(0));
        // The video path and position 40 passed to requestAdDuringPlayback must appear in
        // ads_info. The server has no ads, so the broadcast is ACTION_AD_NOT_READY.
        JsonObject adsInfo = server.received("getad").get(0).getAsJsonObject("ads_info");
        assertEquals("brirevo", adsInfo.getAsJsonArray("cas").get(0).getAsString());
        assertEquals("/sdcard/Movies/clip.mp4", adsInfo.get("video_id").getAsString());
        assertEquals(40, adsInfo.get("video_position").getAsInt());
    }

    @Test
    public void requestAdNoTimeRestrictionsEndsNotReadyOrNoConnection() throws Exception {
        // no channel known yet: the channel id comes first, then validation of the unknown publisher
        ShowAdManager.requestAdNoTimeRestrictions(context, "unknown");
        await(() -> !events.isEmpty());
        assertEquals("ACTION_AD_NOT_READY", events.get(0));
        assertEquals(1, server.received("channel").size());
        assertEquals(1, server.received("validate").size());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second request ends with ACTION_NO_CONNECTION and no new
        // validation.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShowAdManager.requestAdNoTimeRestrictions(context, "unknown");
        await(() -> events.size() == 2);
        assertEquals("ACTION_NO_CONNECTION", events.get(1));
    }

    @Test
    public void shortLinkAndDropboxLink() throws Exception {
        AppSettings settings = AppSettingsCache.getSettings(context);
        // Both link services point at the server, so the returned links must start with its https
        // host.
        settings.setStringSetting(AppSettingsString.TINY_URL_HOST, server.httpsHost());
        settings.setStringSetting(AppSettingsString.DCHOOSER_HOST, server.httpsHost());
        AppSettingsCache.saveSettings(context, settings);

        List<Object> results = new ArrayList<>();
        AdManager.getInstance(context).getApiClient().requestGenerate("pub", null, "Clip", null, "http://media.example/clip.mp4",
                new Results<String>(results));
        AdManager.getInstance(context).getApiClient().requestDropboxChooser("app key", "app secret", "key", "secret",
                "/Movies/clip.mp4", new Results<DropboxChooserResponse>(results));
        // Results records errors as well as successes, so the wait ends once both calls finish
        // either way. The two results can arrive in either order, so the loop sorts them by type.
        await(() -> results.size() == 2);

        String own = "https://" + server.httpsHost();
        DropboxChooserResponse link = null;
        for (Object result : results) {
            if (result instanceof String) {
                assertTrue(((String) result).startsWith(own + "/s/"));
            } else {
                link = (DropboxChooserResponse) result;
            }
        }
        // The title is the file name without its extension.
        assertEquals("clip", link.getTitle());
        assertEquals(own + "/dropbox/stream/Movies/clip.mp4", link.getStreamUrl());
        assertEquals(own + "/dropbox/thumbnail/Movies/clip.mp4", link.getImageUrl());
    }

    @Test
    public void weeklyAlarmUploadsStatisticsAndStopsTheService() throws Exception {
        FixedTimeStatistics.storeFixedTimeStatistics(context,
                new FixedTimeStatistics(null, new Date(), "type_login", "p1_success", null));
        // Creating the AdManager schedules the alarms, and the next one due is expected to start
        // StatisticsService, as the assertion on the started intent checks.
        AdManager.getInstance(context);

        shadowOf(alarms()).fireAlarm(shadowOf(alarms()).peekNextScheduledAlarm());
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(StatisticsService.class.getName(), started.getComponent().getClassName());
        StatisticsService service = Robolectric.buildService(StatisticsService.class, started).create().startCommand(0, 1).get();

        // The service stops itself after the upload, and the upload must carry the stored
        // statistic as its first fixed-time event.
        await(() -> shadowOf(service).isStoppedBySelf());
        JsonObject upload = server.received("statistics").get(0);
        assertEquals("type_login", upload.getAsJsonArray("fixed_time_events").get(0).getAsJsonObject().get("type").getAsString());
    }

    /**
     * Collects each finished call into the shared list, whether it succeeded or failed.
     */
    private static final class Results<T> implements ResponseListener<T> {
        private final List<Object> results;

        Results(List<Object> results) {
            this.results = results;
        }

        @Override
        public void onSuccess(T result) {
            results.add(result);
        }

        @Override
        public void onError(VolleyError error) {
            results.add(error);
        }
    }
}
