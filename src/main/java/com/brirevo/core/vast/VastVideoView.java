/*
 * Video view for a linear VAST creative. Tracker URL lists come from a VastAdParser or from Intent
 * extras, and every event goes to the parent VastView; one-time events are guarded by sent flags,
 * and all but impression and fullscreen wait for impressionSent. init must run before play or
 * onResume, because it creates the handler on which the quartile and buffering runnables repost.
 * The prepared, completion, error and touch listeners read and write the package-private fields
 * directly, so those fields are state shared across the package.
 */
package com.brirevo.core.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.brirevo.core.BaseVideoView;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.json.entity.AppSettings;
import com.brirevo.core.json.entity.enums.AppSettingsInteger;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the missing inflation constructors; this view is built only in code.
 */
@SuppressLint("ViewConstructor")
public class VastVideoView extends BaseVideoView {
    private static final String CLASS_NAME = VastVideoView.class.getName();

    private String adFormat = null;
    /**
     * Null or empty makes trackImpression report an error instead of sending.
     */
    private ArrayList<String> impressionTrackers;

    private ArrayList<String> startTrackers;
    private ArrayList<String> firstQuartileTrackers;
    private ArrayList<String> midpointTrackers;
    private ArrayList<String> thirdQuartileTrackers;
    private ArrayList<String> completeTrackers;
    private ArrayList<String> muteTrackers;
    private ArrayList<String> unmuteTrackers;
    private ArrayList<String> fullscreenTrackers;
    private ArrayList<String> creativeViewTrackers;
    private ArrayList<String> pauseTrackers;
    private ArrayList<String> closeTrackers;
    private ArrayList<String> skipTrackers;

    private String mediaUrl;

    /**
     * Read by QuartileTracker before each repost.
     */
    boolean progressRunning = true;

    /**
     * Gate for every other event except fullscreen; set only after impression URLs were sent.
     */
    boolean impressionSent;
    boolean startSent;
    private boolean creativeViewSent;
    private boolean firstQuartileSent;
    private boolean midpointSent;
    private boolean thirdQuartileSent;
    private boolean completeSent;

    Runnable progressRunnable;
    Handler handler;

    /**
     * Milliseconds into playback before skip is allowed; 0 selects the close-button path instead.
     */
    int skipOffsetMillis = 0;
    private boolean skipShown = false;
    /**
     * Milliseconds from settings; 0 disables the close countdown and button.
     */
    private int closeButtonShowTime = 0;
    /**
     * Also set by LinearErrorReporter, so the countdown stops after an error.
     */
    boolean closeShown = false;
    VolumeObserver volumeObserver;
    MediaPlayer mediaPlayer;

    private ArrayList<String> clickTrackingUrls;
    String clickThroughUrl;

    /**
     * Position play seeks to; 1 until the first pause, so VideoPreparedListener treats larger
     * values as a resume.
     */
    int resumePosition;

    ArrayList<String> resumeTrackers;

    boolean bufferingRunning = true;
    /**
     * Overwritten in milliseconds by both constructors.
     */
    long bufferingTimeout = 60;
    /**
     * 0 means not yet measured; the buffering poll stamps it on its next tick.
     */
    long bufferingStartTime = 0;
    long bufferingNowTime = 0;
    /**
     * True until play first runs and again after completion, which keeps onResume from starting
     * playback.
     */
    boolean playPending = true;

    final VastPlaybackCallback callback;

    public VastVideoView(Context context, VastAdParser parser, VastPlaybackCallback callback) {
        super(context);

        AppSettings settings = AppSettingsCache.getSettings(getContext());

        // Settings are in seconds; for example, 5 becomes 5000 ms.
        closeButtonShowTime = settings.getIntegerSetting(AppSettingsInteger.CLOSE_BUTTON_SHOW_TIME).intValue() * 1000;
        bufferingTimeout = settings.getIntegerSetting(AppSettingsInteger.AD_VIDEO_BUFFERING_TIMEOUT).intValue() * 1000;

        this.callback = callback;

        try {

            adFormat = parser.getAdFormat();
            String linearId = parser.getLinearId();

            // New ArrayLists are made, so later changes to the parser's lists do not reach this
            // view.
            impressionTrackers = new ArrayList<>(parser.getImpressionUrls());

            startTrackers = new ArrayList<>(parser.getStartUrls(linearId));
            firstQuartileTrackers = new ArrayList<>(parser.getFirstQuartileUrls(linearId));
            midpointTrackers = new ArrayList<>(parser.getMidpointUrls(linearId));
            thirdQuartileTrackers = new ArrayList<>(parser.getThirdQuartileUrls(linearId));
            completeTrackers = new ArrayList<>(parser.getCompleteUrls(linearId));
            muteTrackers = new ArrayList<>(parser.getMuteUrls(linearId));
            unmuteTrackers = new ArrayList<>(parser.getUnmuteUrls(linearId));
            fullscreenTrackers = new ArrayList<>(parser.getFullscreenUrls(linearId));
            creativeViewTrackers = new ArrayList<>(parser.getLinearCreativeViewUrls(linearId));
            pauseTrackers = new ArrayList<>(parser.getPauseUrls(linearId));
            resumeTrackers = new ArrayList<>(parser.getResumeUrls(linearId));
            closeTrackers = new ArrayList<>(parser.getCloseUrls(linearId));
            skipTrackers = new ArrayList<>(parser.getSkipUrls(linearId));

            clickThroughUrl = parser.getClickThroughUrl(linearId);
            clickTrackingUrls = new ArrayList<>(parser.getLinearClickTrackingUrls(linearId));

            // If any getter throws, the catch leaves the later fields at their defaults, including
            // null lists.
            skipOffsetMillis = parser.getSkipOffset(linearId) * 1000;

            mediaUrl = parser.getMediaUrl(linearId);

            // With no skip offset but some skip trackers, skip reuses the close delay: offset 0,
            // two skip URLs and a 5000 ms close time give a 5000 ms skip.
            if ( skipOffsetMillis == 0 )
                if ( skipTrackers != null )
                    if ( skipTrackers.size() > 0 )
                        skipOffsetMillis = closeButtonShowTime;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public VastVideoView(Context context, Intent intent, VastPlaybackCallback callback) {
        super(context);
        AppSettings settings = AppSettingsCache.getSettings(getContext());

        closeButtonShowTime = settings.getIntegerSetting(AppSettingsInteger.CLOSE_BUTTON_SHOW_TIME).intValue() * 1000;
        bufferingTimeout = settings.getIntegerSetting(AppSettingsInteger.AD_VIDEO_BUFFERING_TIMEOUT).intValue() * 1000;

        this.callback = callback;
        // A missing extra leaves its field null, and a null list is handed to VastView as is.
        adFormat = intent.getStringExtra("ad_format");
        impressionTrackers = intent.getStringArrayListExtra("impression_trackers");

        startTrackers = intent.getStringArrayListExtra("linear_start_trackers");
        firstQuartileTrackers = intent.getStringArrayListExtra("linear_first_quarter_trackers");
        midpointTrackers = intent.getStringArrayListExtra("linear_mid_point_trackers");
        thirdQuartileTrackers = intent.getStringArrayListExtra("linear_third_quarter_trackers");
        completeTrackers = intent.getStringArrayListExtra("linear_complete_trackers");
        muteTrackers = intent.getStringArrayListExtra("linear_mute_trackers");
        unmuteTrackers = intent.getStringArrayListExtra("linear_unmute_trackers");
        fullscreenTrackers = intent.getStringArrayListExtra("linear_fulscreen_trackers");
        creativeViewTrackers = intent.getStringArrayListExtra("linear_creative_view_trackers");
        pauseTrackers = intent.getStringArrayListExtra("linear_pause_trackers");
        resumeTrackers = intent.getStringArrayListExtra("linear_resume_trackers");
        closeTrackers = intent.getStringArrayListExtra("linear_close_trackers");
        skipTrackers = intent.getStringArrayListExtra("linear_skip_trackers");

        clickThroughUrl = intent.getStringExtra("linear_click_through_url");
        clickTrackingUrls = intent.getStringArrayListExtra("linear_click_tracking_urls");

        // A missing offset defaults to 0, meaning no skip unless skip trackers exist.
        skipOffsetMillis = intent.getIntExtra("linear_skip_offset", 0) * 1000;

        mediaUrl = intent.getStringExtra("linear_media_url");
        if ( skipOffsetMillis == 0 )
            if ( skipTrackers != null )
                if ( skipTrackers.size() > 0 )
                    skipOffsetMillis = closeButtonShowTime;
    }

    /**
     * Sends complete once, and only after an impression.
     */
    final void trackComplete() {
        if ((this.impressionSent) && (!this.completeSent)) {
            sendTrackers(this.completeTrackers, "complete");
            this.completeSent = true;
        }
    }

    final void trackThirdQuartile() {
        if ((this.impressionSent) && (!this.thirdQuartileSent)) {
            sendTrackers(this.thirdQuartileTrackers, "third_quartile");
            this.thirdQuartileSent = true;
        }
    }

    final void trackMidpoint() {
        if ((this.impressionSent) && (!this.midpointSent)) {
            sendTrackers(this.midpointTrackers, "midpoint");
            this.midpointSent = true;
        }
    }

    final void trackFirstQuartile() {
        if ((this.impressionSent) && (!this.firstQuartileSent)) {
            sendTrackers(this.firstQuartileTrackers, "first_quartile");
            this.firstQuartileSent = true;
        }
    }

    /**
     * Sends impression at most once; with no URLs it reports an error and leaves impressionSent
     * false, which blocks every gated event.
     */
    final void trackImpression() {
        if (!this.impressionSent) {
            if ((impressionTrackers == null) || (impressionTrackers.isEmpty())) {
                reportError(getContext());
            } else {
                sendTrackers(this.impressionTrackers, "impression");

                this.impressionSent = true;
            }
        }
    }

    final void trackStart() {
        if ((this.impressionSent) && (!this.startSent)) {
            sendTrackers(this.startTrackers, "start");
            this.startSent = true;
        }
    }

    final void trackCreativeView() {
        if ((this.impressionSent) && (!this.creativeViewSent)) {
            sendTrackers(this.creativeViewTrackers, "linear_creative_view");
            this.creativeViewSent = true;
        }
    }

    /**
     * The parent must be a VastView; calls are serialised on this view.
     */
    synchronized void sendTrackers(List<String> trackers, String name) {
        ((VastView) getParent()).sendTrackers(trackers, name);
    }

    /**
     * Posting queues the error reporter to run later on the UI thread rather than inside the
     * caller.
     */
    final void reportError(Context context) {
        post(new LinearErrorReporter(this, context));
    }

    final void showCloseButton() {
        closeShown = true;
        if (callback != null) {
            callback.showCloseButton();
        }
    }

    /**
     * Reports whole seconds left, truncated: a close time of 5000 and a position of 3400 give 1.
     * Nothing is reported once the position passes the close time.
     */
    final void updateCloseCountdown() {
        if ((callback != null) && (getCurrentPosition() <= closeButtonShowTime)) {
            callback.updateCloseCountdown((closeButtonShowTime - getCurrentPosition()) / 1000);
        }
    }

    final void showSkipButton() {
        this.skipShown = true;
        if (callback != null) {
            callback.showSkipButton();
        }
    }

    final void updateSkipCountdown() {
        if ((callback != null) && (getCurrentPosition() <= this.skipOffsetMillis)) {
            callback.updateSkipCountdown((this.skipOffsetMillis - getCurrentPosition()) / 1000);
        }
    }

    /**
     * The close time must fall within the video, so a 10000 ms delay on an 8000 ms video never
     * counts down.
     */
    final boolean canShowClose() {
        return (!this.closeShown) && (this.closeButtonShowTime > 0) && (this.closeButtonShowTime <= getDuration());
    }

    /**
     * Strictly past the delay, and independent of closeShown, so every later tick calls
     * showCloseButton again.
     */
    final boolean closeReady() {
        return (this.closeButtonShowTime > 0) && (getCurrentPosition() > this.closeButtonShowTime);
    }

    /**
     * Same rule as canShowClose, applied to the skip offset.
     */
    final boolean canSkip() {
        return (!this.skipShown) && (this.skipOffsetMillis > 0) && (this.skipOffsetMillis <= getDuration());
    }

    final boolean skipReady() {
        return (this.skipOffsetMillis > 0) && (getCurrentPosition() > this.skipOffsetMillis);
    }

    /**
     * True in the last 200 ms: for a 30000 ms video, positions above 29800.
     */
    final boolean nearEnd() {
        return getCurrentPosition() > getDuration() - 200;
    }

    /**
     * Creates the handler on the calling thread's looper and wires the listeners. Without a media
     * URL it reports an error but still shows loading.
     */
    void init(Context context) {
        handler = new Handler();
        progressRunning = true;
        resumePosition = 1;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;

        setLayoutParams(params);
        setBackgroundColor(Color.BLACK);
        setZOrderMediaOverlay(true);
        setOnPreparedListener(new VideoPreparedListener(this));
        setOnTouchListener(new ClickThroughListener(this, context));
        setOnCompletionListener(new VideoCompletionListener(this));
        setOnErrorListener(new VideoErrorListener(this, context));

        if (mediaUrl != null) {
            setVideoPath(mediaUrl);
        } else {
            reportError(context);
        }

        callback.showLoading();
    }

    /**
     * Reuses one runnable; posting runs its first tick at once, which stamps the start time.
     */
    private void startBufferingCheck() {
        if ( bufferingRunnable == null ) {
            bufferingRunnable = new BufferingTimeoutRunnable(this);
        }
        bufferingRunning = true;
        handler.post(bufferingRunnable);
    }

    Runnable bufferingRunnable;

    /**
     * Resetting the start time makes the next check measure from scratch.
     */
    final void stopBufferingCheck() {
        bufferingRunning = false;
        bufferingStartTime = 0;
        handler.removeCallbacks(bufferingRunnable);
    }

    /**
     * Reuses one QuartileTracker, so removeCallbacks in stopProgressTracking can cancel it.
     */
    final void startProgressTracking() {
        if (progressRunnable == null)
            progressRunnable = new QuartileTracker(this);
        progressRunning = true;
        handler.post(progressRunnable);
    }

    final void stopProgressTracking() {
        progressRunning = false;
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Mute, unmute and pause are not one-time events; they repeat for each change until complete
     * is sent.
     */
    final void trackMute() {
        if ((this.impressionSent) && (!this.completeSent)) {
            sendTrackers(this.muteTrackers, "mute");
        }
    }

    final void trackUnmute() {
        if ((this.impressionSent) && (!this.completeSent)) {
            sendTrackers(this.unmuteTrackers, "unmute");
        }
    }

    private void trackPause() {
        if ((this.impressionSent) && (!this.completeSent)) {
            sendTrackers(this.pauseTrackers, "pause");
        }
    }

    /**
     * Posted rather than sent directly, and unlike pause it still fires after complete.
     */
    private void trackResume() {
        if (this.impressionSent) {
            post(new ResumeRunnable(this));
        }
    }

    final void trackClickTracking() {
        if (this.impressionSent)
            sendTrackers(this.clickTrackingUrls, "linear_click_tracking");
    }

    /**
     * Clears playPending and starts the buffering timer even if the video is already playing.
     * Otherwise it seeks to resumePosition, starts, and resumes polling; the buffering check ends
     * when that seek completes.
     */
    void play() {
        playPending = false;
        startBufferingCheck();
        if (!isPlaying()) {
            callback.showLoading();
            seekTo(resumePosition);
            start();
            startProgressTracking();
        }
    }

    public void onPause() {
        stopBufferingCheck();
        pause();
        trackPause();
        setBackgroundColor(Color.BLACK);
        // The saved position drives the seek in the next play and marks later prepares as resumes.
        this.resumePosition = getCurrentPosition();
        stopProgressTracking();
        getContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    public void onResume() {
        // Restarts only a video that play already started and that has not completed.
        if ((!playPending) && (!isPlaying())) {
            play();
        }
        trackResume();

        if (volumeObserver == null) {
            // The observer is built once and reused across resumes; onPause only unregisters it.
            volumeObserver = new VolumeObserver(getContext(), new Handler(), new VolumeTrackingListener(this));
        }
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    /**
     * Also drops the observer, so the next onResume builds a new one.
     */
    void unregisterVolumeObserver() {
        getContext().getContentResolver().unregisterContentObserver(volumeObserver);
        volumeObserver = null;
    }

    void trackClose() {
        if (impressionSent) {
            sendTrackers(closeTrackers, "close");
        }
    }

    void trackSkip() {
        if (impressionSent) {
            sendTrackers(skipTrackers, "skip");
        }
    }

    /**
     * The user closed the ad: the close event goes out and playback stops.
     */
    void close() {
        trackClose();
        stopPlayback();
    }

    /**
     * The user skipped the ad: the skip event goes out and playback stops.
     */
    void skip() {
        trackSkip();
        stopPlayback();
    }

    /**
     * Pauses without releasing the player and stops both polls, so no further quartile events or
     * timeout fire.
     */
    private void stopPlayback() {
        stopProgressTracking();
        stopBufferingCheck();
        pause();
    }

    /**
     * Not gated on impressionSent and not a one-time event.
     */
    void trackFullscreen() {
        sendTrackers(fullscreenTrackers, "fullscreen");
    }
}
