/*
 * Front end for requesting and showing ads; its state is shared through statics and stored
 * preferences. Request methods check the publisher id, swap an empty one for the saved
 * DEFAULT_TOKEN, then start an ApiClient health check whose listener starts the CoordinatorService
 * requests. Outcomes are reported by the five broadcast methods. Each sends a BROADCAST_AD_HANDLER
 * intent and clears adRequestInProgress, and each stamps the last-shown time that isAdDue compares
 * against the FREQUENCY_DISPLAY_AD interval, always or only when an ad was due.
 */
package com.brirevo.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.core.json.entity.AppSettings;
import com.brirevo.core.json.entity.enums.AppSettingsInteger;
import com.brirevo.core.json.entity.enums.AppSettingsString;
import com.brirevo.core.network.ApiClient;
import com.brirevo.core.vast.VastView;

import java.util.Date;

/**
 * Show Ad Manager class
 * 
 */
public class ShowAdManager {

	private static final String TAG = ShowAdManager.class.getName();
	
    //Block multiple ad requests while one is in progress.
    private static boolean adRequestInProgress = false;

    /**
     * Pre-loads advertising content.
     *
     * @param context the context
     * @param publisherId the publisher's API key
     */
    public static void requestAd(Context context, String publisherId) {
        // This method checks neither the publisher id nor the display frequency; the preload
        // listener decides what follows the health check.
        ApiClient client = AdManager.getInstance(context).getApiClient();
        client.checkHealth(new AdRequestPreloadCallback(context, publisherId));
    }
    
    /**
     * Displays an advertisement in the given FrameLayout.
     * 
     * @param context
     *            the Android context.
     * 
     * @param publisherId
     *            the app's publisher ID. If it is empty, the default token
     *            is used.
     * 
     * @param frameLayout
     *            the FrameLayout container to fill with the advertisement.
     *            
     */
    public static void showAd(final Context context, final String publisherId, final FrameLayout frameLayout) {
        String defaultToken = "";
        // A null id or the literal placeholder only logs and shows a toast, and no ad is shown. An
        // empty string passes this check and is replaced below by the saved DEFAULT_TOKEN.
        if ((publisherId == null) || publisherId.equals("PUT_PUBLISHER_ID_HERE")) {
            Log.w(TAG, "Please set up your PUBLISHER_ID!");
            Toast.makeText(context, "Please set up your PUBLISHER_ID!", Toast.LENGTH_SHORT).show();
        } else {
            if ((publisherId == null) || publisherId.isEmpty()) {
                AppSettings settings = AppSettingsCache.getSettings(context);
                defaultToken = settings.getStringSetting(AppSettingsString.DEFAULT_TOKEN);
            } else {
                defaultToken = publisherId;
            }
            AdDisplayer adDisplayer = new AdDisplayer(context, defaultToken);
            // The true argument is the only difference from showAdDeferred, which passes false.
            adDisplayer.showAdInLayout(frameLayout, true);
        }
    }

    /**
     * Broadcasts that no ad is ready.
     *
     * @param context The Application Context
     * @param publisherId The publisher ID
     * @param resource The app's package name
     */
    static void broadcastAdNotReady(Context context, String publisherId, String resource) {
        // The last-shown time is stamped only when an ad was due, so a failed request that was due
        // still pushes the next ad back a full interval. Example: with FREQUENCY_DISPLAY_AD at 10,
        // a failure at minute 30 means no ad is due before minute 40. When no ad was due, the
        // older stamp is kept.
        if(isAdDue(context)) {
            recordAdShown(context);
        }
        Intent adHandlerIntent = new Intent("BROADCAST_AD_HANDLER");
        adHandlerIntent.putExtra("KEY_AD_HANDLER_PUI", publisherId);
        adHandlerIntent.putExtra("KEY_AD_HANDLER_REI", resource);
        adHandlerIntent.putExtra("AD_HANDLER_EVENT", "ACTION_AD_NOT_READY");
        // The flag is cleared before the intent is sent, so a new request made in response to this
        // broadcast is not blocked.
        adRequestInProgress = false;
        context.sendBroadcast(adHandlerIntent);
    }

    /**
     * Requests an ad if the display frequency allows it; otherwise
     * broadcasts that no ad is ready.
     *
     * @param context The Application Context
     * @param publisherId If empty, the default token is used
     * @param videoId the id of the video being played
     * @param videoTitle the title of the video being played
     * @param videoPosition the playback position
     * @param livestream whether the video is a live stream
     */
    public static void requestAdDuringPlayback(Context context, String publisherId, String videoId, String videoTitle, Integer videoPosition, Boolean livestream) {
        FileLogger.log(context, "ShowAdManager.requestAdDuringPlayback()");

        String pkgName = context.getPackageName();
        // Unlike showAd, a bad id here also broadcasts not-ready, so a waiting caller still gets
        // an answer.
        if ((publisherId == null) || publisherId.equals("PUT_PUBLISHER_ID_HERE")) {
            Log.w(TAG, "Please set up your PUBLISHER_ID!");
            Toast.makeText(context, "Please set up your PUBLISHER_ID!", Toast.LENGTH_SHORT).show();
            broadcastAdNotReady(context, publisherId, pkgName);
            return;
        }

        boolean adDue = isAdDue(context);
        if (adDue) {
            String puiFallback = "";
            if ((publisherId == null) || publisherId.isEmpty()) {
                AppSettings settings = AppSettingsCache.getSettings(context);
                puiFallback = settings.getStringSetting(AppSettingsString.DEFAULT_TOKEN);
            } else {
                puiFallback = publisherId;
            }
            // While another request is in flight this call returns with no broadcast at all; the
            // caller only hears the outcome of the earlier request.
            if (!adRequestInProgress) {
                adRequestInProgress = true;
                requestAdViaCoordinator(context, puiFallback, pkgName, videoId, videoTitle, videoPosition, livestream);
            }
        } else {
            // Not due: broadcastAdNotReady checks isAdDue again, finds it false and leaves the
            // last-shown time as it is.
            broadcastAdNotReady(context, publisherId, pkgName);
        }
    }

    private static void requestAdViaCoordinator (final Context context, final String publisherId, final String pkgName, final String videoId, final String videoTitle, final Integer videoPosition, final Boolean livestream) {
        AdManager am = AdManager.getInstance(context);
        ApiClient client = am.getApiClient();
        client.checkHealth(new AdRequestPlaybackCallback(context, publisherId, pkgName, am, videoId, videoTitle, videoPosition, livestream));
    }

    /**
     * Only direct children are visited, so a VastView nested inside another child is not resumed.
     */
    public static void startVastViews (FrameLayout adLayout) {
        if ((adLayout != null) && (adLayout.getChildCount() > 0)) {
            int n = adLayout.getChildCount();
            for (int i=0; i<n; i++) {
                View v = adLayout.getChildAt(i);
                if (v instanceof VastView) {
                    VastView vastView = (VastView) v;
                    vastView.onResume();
                }
            }
        }
    }

    /**
     * An ad is due only when the current time is strictly later than the last-shown time plus the
     * interval. Example: last shown at 1,000,000 ms with FREQUENCY_DISPLAY_AD 10 gives a 600,000
     * ms wait and a next time of 1,600,000, so the ad is due from 1,600,001 ms on.
     */
    public static boolean isAdDue (Context context) {
        AppSettings settings = AppSettingsCache.getSettings(context);
        long lastAdShownMillis = AdManager.getInstance(context).getPreferences().getLastShowAdTime();
        int waitTimeMinutes = settings.getIntegerSetting(AppSettingsInteger.FREQUENCY_DISPLAY_AD);
        long waitTimeMillis = waitTimeMinutes * 60 * 1000;
        long nextAdMillis = lastAdShownMillis + waitTimeMillis;
        long nowMillis = System.currentTimeMillis();
        return nextAdMillis < nowMillis;
    }

    public static void broadcastAdDismissed (Context context) {
        // Dismissal always restarts the wait, and unlike the other broadcasts its intent carries
        // no publisher or resource extras.
        recordAdShown(context);
        Intent adHandlerIntent = new Intent("BROADCAST_AD_HANDLER");
        adHandlerIntent.putExtra("AD_HANDLER_EVENT", "ACTION_AD_DISMISSED");
        adRequestInProgress = false;
        context.sendBroadcast(adHandlerIntent);
    }

    /**
     * Skips both isAdDue and the adRequestInProgress guard, so it can run while another request is
     * in flight, and it never sets the flag itself.
     */
    public static void requestAdNoTimeRestrictions(Context context, String publisherId) {
        FileLogger.log(context, "ShowAdManager.requestAdNoTimeRestrictions()");

        String pkgName = context.getPackageName();
        if ((publisherId == null) || publisherId.equals("PUT_PUBLISHER_ID_HERE")) {
            Log.w(TAG, "Please set up your PUBLISHER_ID!");
            Toast.makeText(context, "Please set up your PUBLISHER_ID!", Toast.LENGTH_SHORT).show();
            broadcastAdNotReady(context, publisherId, pkgName);
            return;
        }

        String puiFallback = "";
        if ((publisherId == null) || publisherId.isEmpty()) {
            AppSettings settings = AppSettingsCache.getSettings(context);
            puiFallback = settings.getStringSetting(AppSettingsString.DEFAULT_TOKEN);
        } else {
            puiFallback = publisherId;
        }

        requestAdUnrestricted(context, puiFallback, pkgName);
    }

    public static void showAdDeferred(final Context context, final String publisherId, final FrameLayout frameLayout) {
        String defaultToken = "";
        if ((publisherId == null) || publisherId.equals("PUT_PUBLISHER_ID_HERE")) {
            Log.w(TAG, "Please set up your PUBLISHER_ID!");
            Toast.makeText(context, "Please set up your PUBLISHER_ID!", Toast.LENGTH_SHORT).show();
        } else {
            if ((publisherId == null) || publisherId.isEmpty()) {
                AppSettings settings = AppSettingsCache.getSettings(context);
                defaultToken = settings.getStringSetting(AppSettingsString.DEFAULT_TOKEN);
            } else {
                defaultToken = publisherId;
            }
            AdDisplayer adDisplayer = new AdDisplayer(context, defaultToken);
            // The false argument is the only difference from showAd.
            adDisplayer.showAdInLayout(frameLayout, false);
        }
    }

    /**
     * Broadcasts that a video ad is ready.
     *
     * @param context The Application Context
     * @param publisherId The publisher ID
     * @param resource The app's package name
     */
    static void broadcastVideoAdReady(Context context, String publisherId, String resource) {
        // A ready ad restarts the wait at once; broadcastAdDismissed, if it is called later,
        // stamps the time again.
        recordAdShown(context);
        Intent adHandlerIntent = new Intent("BROADCAST_AD_HANDLER");
        adHandlerIntent.putExtra("KEY_AD_HANDLER_PUI", publisherId);
        adHandlerIntent.putExtra("KEY_AD_HANDLER_REI", resource);
        adHandlerIntent.putExtra("AD_HANDLER_EVENT", "ACTION_VIDEO_AD_READY");
        adRequestInProgress = false;
        context.sendBroadcast(adHandlerIntent);
    }

    /**
     * Pauses VastView children the same way startVastViews resumes them, reaching direct children
     * only.
     */
    public static void stopVastViews (FrameLayout adLayout) {
        if ((adLayout != null) && (adLayout.getChildCount() > 0)) {
            int n = adLayout.getChildCount();
            for (int i=0; i<n; i++) {
                View v = adLayout.getChildAt(i);
                if (v instanceof VastView) {
                    VastView vastView = (VastView) v;
                    vastView.onPause();
                }
            }
        }
    }

    private static void recordAdShown (Context context) {
        AdManager am = AdManager.getInstance(context);
        PreferencesStore prefs = am.getPreferences();
        // Uses wall-clock time, the same clock isAdDue reads through System.currentTimeMillis, so
        // the two values can be compared directly.
        long currentTimeMs = new Date().getTime();
        prefs.setLastShowAdTime(currentTimeMs);
    }

    /*package*/ static void broadcastOverlayAdReady(Context context, String publisherId, String resource) {
        recordAdShown(context);
        Intent adHandlerIntent = new Intent("BROADCAST_AD_HANDLER");
        adHandlerIntent.putExtra("KEY_AD_HANDLER_PUI", publisherId);
        adHandlerIntent.putExtra("KEY_AD_HANDLER_REI", resource);
        // Identical to the video broadcast apart from the event name.
        adHandlerIntent.putExtra("AD_HANDLER_EVENT", "ACTION_OVERLAY_AD_READY");
        adRequestInProgress = false;
        context.sendBroadcast(adHandlerIntent);
    }

    private static void requestAdUnrestricted(Context context, String puiFallback, String pkgName) {
        AdManager am = AdManager.getInstance(context);
        ApiClient client = am.getApiClient();
        // The no-time listener follows a successful health check with the ad and login requests,
        // or with the channel-id request alone while that is still pending.
        client.checkHealth(new AdRequestNoTimeCallback(context, puiFallback, pkgName, am));
    }

    /*package*/ static void broadcastNoConnection(Context context, String publisherId, String resource) {
        // Each of the three health-check listeners calls this from onError, so a failed connection
        // also stamps the time when an ad was due.
        if(isAdDue(context)) {
            recordAdShown(context);
        }
        Intent adHandlerIntent = new Intent("BROADCAST_AD_HANDLER");
        adHandlerIntent.putExtra("KEY_AD_HANDLER_PUI", publisherId);
        adHandlerIntent.putExtra("KEY_AD_HANDLER_REI", resource);
        adHandlerIntent.putExtra("AD_HANDLER_EVENT", "ACTION_NO_CONNECTION");
        adRequestInProgress = false;
        context.sendBroadcast(adHandlerIntent);
    }


}
