/*
 * Full-screen activity for a VAST ad. start() flattens a VastAdParser into intent extras: the
 * shared error and impression trackers, plus, for each linear, companion or non-linear creative
 * whose id the parser returns, that creative's trackers, click URLs, size and media. onCreate
 * reads back the linear size and media URL for orientation, registers an AdEventReceiver for
 * "BROADCAST_AD_HANDLER", and gives the whole intent to a VastView inside a black FrameLayout.
 * onResume and onPause forward to the VastView and set or reset the orientation. onDestroy
 * unregisters the receiver and broadcasts the ad dismissal through ShowAdManager, and the back key
 * is ignored.
 */
package com.brirevo.core.vast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brirevo.core.ResourceIds;
import com.brirevo.core.ShowAdManager;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.json.entity.enums.AppSettingBoolean;

import java.util.ArrayList;

public class VastVideoPlayerActivity extends Activity {
    private static final String TAG = VastVideoPlayerActivity.class.getName();

    /**
     * Created on first registration and kept, so the same receiver instance is used for
     * unregistering.
     */
    private BroadcastReceiver adReceiver;

    private VastView playerView;
    private FrameLayout rootLayout;

    /**
     * mediaWidth, mediaHeight and mediaUrl are copied from the linear extras in onCreate and are
     * used only for the orientation decisions.
     */
    private int mediaWidth;
    private int mediaHeight;
    private String mediaUrl;

    /**
     * Registers advertising receiver.
     */
    private void registerAdReceiver() {
        // The receiver is created lazily but registered on every call; registerAdReceiver is
        // called only from onCreate, which pairs it with the single unregister in onDestroy.
        if (adReceiver == null) {
            adReceiver = new AdEventReceiver(this);
        }
        // Only broadcasts with this exact action string reach the receiver.
        registerReceiver(adReceiver, new IntentFilter("BROADCAST_AD_HANDLER"));
    }

    /**
     * Creates Vast player activity and runs it.
     */
    public static void start(final Context context, final VastAdParser parser,
                     final boolean autoPlay) {
        // With a null parser nothing is started and no error is reported.
        if (parser != null) {
            Intent intent = createIntent(context, parser, autoPlay);
            context.startActivity(intent);
        }
    }

    private static Intent createIntent(final Context context,
                                       final VastAdParser parser,
                                       final boolean autoPlay) {
        // Each list is copied into an ArrayList because putStringArrayListExtra takes ArrayList,
        // so every parser getter used this way must return a non-null collection, or the copy
        // constructor throws.
        ArrayList<String> errorTrackers = new ArrayList<String>(
                parser.getErrorUrls());
        ArrayList<String> impressionTrackers = new ArrayList<String>(
                parser.getImpressionUrls());

        String linearId = parser.getLinearId();
        String nonLinearId = parser.getNonLinearId();
        String companionId = parser.getCompanionId();

        // Trackers and URLs of a creative type that is absent stay null and its sizes stay 0, and
        // those values are still written to the intent.
        ArrayList<String> linearStartTrackers = null;
        ArrayList<String> linearFirstQuarterTrackers = null;
        ArrayList<String> linearMidPointTrackers = null;
        ArrayList<String> linearThirdQuarterTrackers = null;
        ArrayList<String> linearCompleteTrackers = null;
        ArrayList<String> linearMuteTrackers = null;
        ArrayList<String> linearUnmuteTrackers = null;
        ArrayList<String> linearFullscreenTrackers = null;
        ArrayList<String> linearCreativeViewTrackers = null;
        ArrayList<String> linearPauseTrackers = null;
        ArrayList<String> linearResumeTrackers = null;
        ArrayList<String> linearCloseTrackers = null;
        ArrayList<String> linearSkipTrackers = null;
        String linearClickThroughUrl = null;
        ArrayList<String> linearClickTrackingUrls = null;
        String linearMediaUrl = null;
        int linearSkipOffset = 0;
        int linearWidth = 0;
        int linearHeight = 0;

        int companionWidth = 0;
        int companionHeight = 0;
        String companionFormat = null;
        ArrayList<String> companionCreativeViewTrackers = null;
        String companionClickThroughUrl = null;
        ArrayList<String> companionClickTrackingUrls = null;
        String companionMediaUrl = null;

        int nonLinearWidth = 0;
        int nonLinearHeight = 0;
        String nonLinearFormat = null;
        int nonLinearMinDuration = 0;
        ArrayList<String> nonLinearCreativeViewTrackers = null;
        String nonLinearClickThroughUrl = null;
        ArrayList<String> nonLinearClickTrackingUrls = null;
        String nonLinearMediaUrl = null;

        // Linear fields are filled only when the parser reports a linear id; the id then selects
        // every per-creative lookup below.
        if (linearId != null) {
            linearStartTrackers = new ArrayList<String>(
                    parser.getStartUrls(linearId));

            linearFirstQuarterTrackers = new ArrayList<String>(
                parser.getFirstQuartileUrls(linearId));

            linearMidPointTrackers = new ArrayList<String>(
                    parser.getMidpointUrls(linearId));

            linearThirdQuarterTrackers = new ArrayList<String>(
                parser.getThirdQuartileUrls(linearId));

        linearCompleteTrackers = new ArrayList<String>(
                parser.getCompleteUrls(linearId));

            linearMuteTrackers = new ArrayList<String>(
                parser.getMuteUrls(linearId));

            linearUnmuteTrackers = new ArrayList<String>(
                    parser.getUnmuteUrls(linearId));

            linearFullscreenTrackers = new ArrayList<String>(
                    parser.getFullscreenUrls(linearId));

            linearCreativeViewTrackers = new ArrayList<String>(
                    parser.getLinearCreativeViewUrls(linearId));

            linearPauseTrackers = new ArrayList<String>(
                parser.getPauseUrls(linearId));

            linearResumeTrackers = new ArrayList<String>(
                parser.getResumeUrls(linearId));

            linearCloseTrackers = new ArrayList<String>(
                parser.getCloseUrls(linearId));

            linearSkipTrackers = new ArrayList<String>(
                parser.getSkipUrls(linearId));

            linearClickThroughUrl = parser.getClickThroughUrl(linearId);

            linearClickTrackingUrls = new ArrayList<String>(
                parser.getLinearClickTrackingUrls(linearId));

            linearMediaUrl = parser.getMediaUrl(linearId);

            linearSkipOffset = parser.getSkipOffset(linearId);

            linearWidth = parser.getMediaWidth(linearId);

            linearHeight = parser.getMediaHeight(linearId);
        }


        // Companion fields are filled the same way and keyed by the companion id.
        if (companionId != null) {
            companionCreativeViewTrackers = new ArrayList<String>(
                    parser.getCompanionCreativeViewUrls(companionId));

            companionClickThroughUrl = parser.getCompanionClickThrough(companionId);

            companionClickTrackingUrls = new ArrayList<String>(
                    parser.getCompanionClickTrackingUrls(companionId));

            companionWidth = parser.getCompanionWidth(companionId);

            companionHeight = parser.getCompanionHeight(companionId);

            companionFormat = parser.getCompanionType(companionId);

            companionMediaUrl = parser.getCompanionResource(companionId);
        }

        // Non-linear fields follow the same pattern, keyed by the non-linear id.
        if (nonLinearId != null) {
            nonLinearCreativeViewTrackers = new ArrayList<String>(
                    parser.getNonLinearCreativeViewUrls(nonLinearId));

            nonLinearClickThroughUrl = parser.getNonLinearClickThrough(nonLinearId);

            nonLinearClickTrackingUrls = new ArrayList<String>(
                    parser.getNonLinearClickTrackingUrls(nonLinearId));

            nonLinearWidth = parser.getNonLinearWidth(nonLinearId);

            nonLinearHeight = parser.getNonLinearHeight(nonLinearId);

            nonLinearFormat = parser.getNonLinearType(nonLinearId);

            nonLinearMinDuration = parser.getNonLinearMinDuration(nonLinearId);

            nonLinearMediaUrl = parser.getNonLinearResource(nonLinearId);
        }


        Intent intent = new Intent(context, VastVideoPlayerActivity.class);
        // The activity is started in a separate task and kept out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        intent.putExtra("ad_format", parser.getAdFormat());
        intent.putStringArrayListExtra("error_trackers", errorTrackers);
        intent.putStringArrayListExtra("impression_trackers", impressionTrackers);

        intent.putStringArrayListExtra("linear_start_trackers", linearStartTrackers);
        intent.putStringArrayListExtra("linear_first_quarter_trackers", linearFirstQuarterTrackers);
        intent.putStringArrayListExtra("linear_mid_point_trackers", linearMidPointTrackers);
        intent.putStringArrayListExtra("linear_third_quarter_trackers", linearThirdQuarterTrackers);
        intent.putStringArrayListExtra("linear_complete_trackers", linearCompleteTrackers);
        intent.putStringArrayListExtra("linear_mute_trackers", linearMuteTrackers);
        intent.putStringArrayListExtra("linear_unmute_trackers", linearUnmuteTrackers);
        // The key is spelled "linear_fulscreen_trackers", and any reader of this extra must use
        // the same string.
        intent.putStringArrayListExtra("linear_fulscreen_trackers", linearFullscreenTrackers);
        intent.putStringArrayListExtra("linear_creative_view_trackers", linearCreativeViewTrackers);
        intent.putStringArrayListExtra("linear_pause_trackers", linearPauseTrackers);
        intent.putStringArrayListExtra("linear_resume_trackers", linearResumeTrackers);
        intent.putStringArrayListExtra("linear_close_trackers", linearCloseTrackers);
        intent.putStringArrayListExtra("linear_skip_trackers", linearSkipTrackers);
        intent.putExtra("linear_click_through_url", linearClickThroughUrl);
        intent.putStringArrayListExtra("linear_click_tracking_urls", linearClickTrackingUrls);
        intent.putExtra("linear_width", linearWidth);
        intent.putExtra("linear_height", linearHeight);
        intent.putExtra("linear_media_url", linearMediaUrl);
        intent.putExtra("linear_skip_offset", linearSkipOffset);
        // autoPlay is passed through unchanged and does not depend on whether a linear creative
        // exists.
        intent.putExtra("linear_auto_play", autoPlay);

        intent.putStringArrayListExtra("companion_creative_view_trackers", companionCreativeViewTrackers);
        intent.putExtra("companion_click_through_url", companionClickThroughUrl);
        intent.putExtra("companion_width", companionWidth);
        intent.putExtra("companion_height", companionHeight);
        intent.putExtra("companion_format", companionFormat);
        intent.putStringArrayListExtra("companion_click_tracking_urls", companionClickTrackingUrls);
        intent.putExtra("companion_media_url", companionMediaUrl);

        intent.putStringArrayListExtra("non_linear_creative_view_trackers", nonLinearCreativeViewTrackers);
        intent.putExtra("non_linear_click_through_url", nonLinearClickThroughUrl);
        intent.putExtra("non_linear_width", nonLinearWidth);
        intent.putExtra("non_linear_height", nonLinearHeight);
        intent.putExtra("non_linear_format", nonLinearFormat);
        // The non-linear minimum duration goes under the "non_linear_min_suggested_duration" key.
        intent.putExtra("non_linear_min_suggested_duration", nonLinearMinDuration);
        intent.putStringArrayListExtra("non_linear_click_tracking_urls", nonLinearClickTrackingUrls);
        intent.putExtra("non_linear_media_url", nonLinearMediaUrl);

        return intent;
    }

    /**
     * Unregisters advertising receiver.
     */
    private void unregisterAdReceiver() {
        // This assumes the receiver registered in onCreate is still registered; it is called once,
        // from onDestroy.
        unregisterReceiver(adReceiver);
    }

    /**
     * Updates screen orientation.
     */
    private void updateOrientation() {
        // Without a linear media URL the orientation is left as it is.
        if (mediaUrl == null) {
            return;
        }

        if (AppSettingsCache.getSettings(this)
                .getBooleanSetting(AppSettingBoolean.PREFER_MEDIA_FILE_ORIENTATION)) {
            // For example, 1280x720 media requests sensor landscape and 720x1280 requests sensor
            // portrait; equal sizes, including the 0x0 defaults, leave the orientation unchanged.
            if (mediaWidth > mediaHeight) {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (mediaWidth < mediaHeight) {
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }

    /**
     * Resets screen orientation.
     */
    private void resetOrientation() {
        if (mediaUrl == null) {
            return;
        }

        // Hands orientation back to the user's preference, undoing the lock that updateOrientation
        // applied.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * The empty body keeps the back key from finishing the activity, so the ad has to be closed
     * some other way.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras default to 0 and null when the parser had no linear creative.
        mediaWidth = intent.getIntExtra("linear_width", 0);
        mediaHeight = intent.getIntExtra("linear_height", 0);
        mediaUrl = intent.getStringExtra("linear_media_url");

        // requestWindowFeature must come before setContentView at the end of this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This registration is paired with the unregister in onDestroy.
        registerAdReceiver();

        rootLayout = new FrameLayout(this);

        rootLayout.setBackgroundColor(
                getResources().getColor(ResourceIds.background_black));

        // VastView receives the full intent, including every extra that createIntent built.
        playerView = new VastView(this, intent);

        rootLayout.addView(playerView);

        setContentView(rootLayout);
    }

    @Override
    protected void onDestroy() {
        // Views are removed before the receiver is unregistered and the dismissal is broadcast.
        rootLayout.removeAllViews();

        unregisterAdReceiver();

        // The dismissal is broadcast on every destroy, however the ad ended.
        ShowAdManager.broadcastAdDismissed(this);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The orientation is released before the player is paused, and updateOrientation locks it
        // again on resume.
        resetOrientation();

        if (playerView != null) {
            playerView.onPause();
        }

        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();

        // Below Jelly Bean, full screen is set with window flags; from Jelly Bean on, the system
        // UI flag is used, and both paths are reapplied on each resume.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        if (playerView != null) {
            playerView.onResume();
        }

        // The orientation is set after the player has resumed, using the linear media size read in
        // onCreate.
        updateOrientation();
    }

}
