/*
 * Container view for one VAST ad, built either from a VastAdParser or from Intent extras. The
 * format string decides which children are added: a linear video, a non-linear overlay, and a
 * companion image for the companion formats. An unknown or missing format sets useFallback, so
 * onResume posts a playback error instead of playing. Each constructor then adds a hidden progress
 * bar and skip button, and for linear ads without autoplay a play button. Child views call
 * sendTrackers, which fires tracking URLs on a shared pool only while isAdVisible holds.
 */
package com.brirevo.core.vast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brirevo.core.AdManager;
import com.brirevo.core.DrawableIds;
import com.brirevo.core.ResourceIds;
import com.brirevo.core.ShowAdManager;
import com.brirevo.core.logging.DisplayUtils;
import com.brirevo.core.logging.FileLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("WeakerAccess")
public class VastView extends FrameLayout {
    @SuppressWarnings({"RedundantStringToString", "FieldCanBeLocal", "unused"})
    private static final String CLASS_NAME = VastView.class.getName();
    /**
     * Shared by every VastView. With an unbounded LinkedBlockingQueue the pool never grows past
     * its 10 core threads, so extra tracking requests wait in the queue.
     */
    private static final Executor EXECUTOR = new ThreadPoolExecutor(10, 50, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    String userAgent;
    ImageView closeButton;
    private ArrayList<String> errorTrackers;
    boolean fromAdCache;
    ProgressBar progressBar;
    private boolean autoPlay;
    VastVideoView linearView;
    private NonLinearAdView nonLinearView;
    private View companionView;
    /**
     * Set when the format is null or matches no linear or non-linear value; onResume then posts a
     * PlaybackErrorHandler instead of resuming video.
     */
    private boolean useFallback = false;
    /**
     * Edge flag for checkFullSize, so fullscreen tracking fires once per entry into full size.
     */
    private boolean wasFullSize = false;
    private int closeButtonSize;
    private int closeButtonMargin;
    private Button playButton;
    Button skipButton;

    /**
     * Parser-driven constructor. Children are added in the order main view, companion, progress
     * bar, skip button, play button, so later ones draw on top. closeButton is still null here, so
     * hideCloseButton does nothing until addCloseButton has run.
     */
    public VastView(Context context, VastAdParser creative, boolean fromAdCache, boolean autoPlay) {
        super(context);
        this.fromAdCache = fromAdCache;
        this.autoPlay = autoPlay;

        closeButtonSize = DisplayUtils.dipToPx(getContext(), 32);
        closeButtonMargin = DisplayUtils.dipToPx(getContext(), 4);

        errorTrackers = new ArrayList<String>(creative.getErrorUrls());
        String format = creative.getAdFormat();
        if (format != null) {
            // A linear format with no linear id adds nothing and leaves useFallback false, so
            // onResume then does nothing.
            if ((format.equals("LINEAR") || format.equals("LINEAR_SKIPPABLE") || format.equals("LINEAR_WITH_COMPANION"))) {
                if (creative.getLinearId() != null) {
                    addLinear(creative);
                }
            } else if (format.equals("NONLINEAR") || format.equals("NONLINEAR_WITH_COMPANION")) {
                if (creative.getNonLinearId() != null) {
                    addNonLinear(creative);
                }
            } else {
                // COMPANIONS also lands here, so a companion-only ad sets useFallback and onResume
                // posts a playback error.
                useFallback = true;
            }

            // Checked apart from the branch above, so the _WITH_COMPANION formats get both the
            // main view and a companion.
            if ((format.equals("COMPANIONS") || format.equals("LINEAR_WITH_COMPANION") || format.equals("NONLINEAR_WITH_COMPANION"))
                    && creative.getCompanionId() != null) {
                addCompanion(creative);
            }
        } else {
            useFallback = true;
        }

        addProgressBar();
        addSkipButton();

        hideCloseButton();
        hideSkipButton();

        // The play button is added only when autoplay is off; otherwise onResume starts playback.
        if (linearView != null) {
            linearView.init(context);
            if (!autoPlay) {
                addPlayButton();
                showPlayButton();
            }
        }

        userAgent = AdManager.getInstance(context).getUserAgent();
    }

    /**
     * Mirrors the parser constructor, except that fromAdCache stays false, autoPlay defaults to
     * true when its extra is absent, and each view is added only for a non-empty media URL extra.
     */
    public VastView(Context context, Intent creative) {
        super(context);

        closeButtonSize = DisplayUtils.dipToPx(getContext(), 32);
        closeButtonMargin = DisplayUtils.dipToPx(getContext(), 4);
        // Null when the extra is missing; sendTrackers then skips it.
        errorTrackers = creative.getStringArrayListExtra("error_trackers");

        String format = creative.getStringExtra("ad_format");
        autoPlay = creative.getBooleanExtra("linear_auto_play", true);

        if (format != null) {
            if ((format.equals("LINEAR") || format.equals("LINEAR_SKIPPABLE")
                    || format.equals("LINEAR_WITH_COMPANION"))) {
                String url = creative.getStringExtra("linear_media_url");
                if (url != null && !url.isEmpty())
                    addLinear(creative);
            } else if (format.equals("NONLINEAR") || format.equals("NONLINEAR_WITH_COMPANION")) {
                String url = creative.getStringExtra("non_linear_media_url");
                if (url != null && !url.isEmpty())
                    addNonLinear(creative);
            } else {
                useFallback = true;
            }

            if ((format.equals("COMPANIONS") || format.equals("LINEAR_WITH_COMPANION")
                    || format.equals("NONLINEAR_WITH_COMPANION"))) {
                String url = creative.getStringExtra("companion_media_url");
                if (url != null && !url.isEmpty())
                    addCompanion(creative);
            }
        } else {
            useFallback = true;
        }

        addProgressBar();
        addSkipButton();

        hideCloseButton();
        hideSkipButton();

        if (linearView != null) {
            linearView.init(context);
            if (!autoPlay) {
                addPlayButton();
                showPlayButton();
            }
        }

        userAgent = AdManager.getInstance(context).getUserAgent();
    }

    /**
     * Defers the PlaybackErrorHandler to the UI thread's queue rather than running it inside
     * onResume.
     */
    private void postPlaybackError(final Context context) {
        post(new PlaybackErrorHandler(this, context));
    }

    private void addCompanion(final Intent creative) {
        companionView = createCompanionView(creative);
        addView(companionView);
    }

    private void addCompanion(VastAdParser creative) {
        companionView = createCompanionView(creative);
        addView(companionView);
    }

    private void addLinear(final Intent creative) {
        linearView = createLinearView(creative);
        addView(linearView);
    }

    private void addLinear(VastAdParser creative) {
        linearView = createLinearView(creative);
        addView(linearView);
    }

    private void addNonLinear(final Intent creative) {
        nonLinearView = createNonLinearView(creative);
        addView(nonLinearView);
    }

    private void addNonLinear(VastAdParser creative) {
        nonLinearView = createNonLinearView(creative);
        addView(nonLinearView);
    }

    /**
     * Intent-built and parser-built views get different listener classes, the Player* ones for
     * the Intent-built view. Keep each pair matched when changing one.
     */
    private VastVideoView createLinearView(final Intent creative) {
        return new VastVideoView(getContext(), creative, new PlayerVideoAdListener(this));
    }

    private VastVideoView createLinearView(VastAdParser creative) {
        return new VastVideoView(getContext(), creative, new VideoAdListener(this));
    }

    private CompanionView createCompanionView(final Intent creative) {
        return new CompanionView(getContext(), creative, new PlayerCompanionCallbackAdapter(this));
    }

    private CompanionView createCompanionView(VastAdParser creative) {
        return new CompanionView(getContext(), creative, new CompanionCallbackAdapter(this));
    }

    private NonLinearAdView createNonLinearView(final Intent creative) {
        return new NonLinearAdView(getContext(), creative, new PlayerOverlayAdListener(this));
    }

    private NonLinearAdView createNonLinearView(VastAdParser creative) {
        return new NonLinearAdView(getContext(), creative, new OverlayAdListener(this));
    }

    /**
     * Starts GONE; showLoading and hideLoading toggle it by posting to the bar itself.
     */
    private void addProgressBar() {
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        int margin = 0;
        params.setMargins(margin, margin, margin, margin);

        progressBar.setVisibility(View.GONE);
        addView(progressBar, params);
    }

    final void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
    }

    final void showSkipButton() {
        if (skipButton != null) {
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideSkipButton() {
        if (skipButton != null) {
            skipButton.setVisibility(View.GONE);
        }
    }

    private void showPlayButton() {
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    final void hidePlayButton() {
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a non-linear overlay that has already been laid out, since the margins come from
     * its sizes.
     */
    final void addCloseButton() {
        closeButton = new ImageButton(getContext());
        Drawable drawable = getResources().getDrawable(DrawableIds.selector_vast_close_button);
        closeButton.setImageDrawable(drawable);
        closeButton.setBackgroundDrawable(null);
        closeButton.setOnTouchListener(new OverlayTouchListener(this));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(closeButtonSize, closeButtonSize);
        int right = nonLinearView.getWidth();
        int realWidth = nonLinearView.getActualWidth();
        // Example with a 32px button: container width 1080, actual width 600 and actual height 100
        // give a right margin of 16+240=256 and a bottom margin of 100-16=84.
        int bottom = nonLinearView.getActualHeight() - closeButtonSize / 2;
        int marginLeft = closeButtonSize / 2;
        int marginRight = (right - realWidth) / 2;
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.setMargins(0, 0, marginLeft + marginRight, bottom);

        addView(closeButton, params);
    }

    /**
     * Broadcasts the dismissal first, then stops the video's volume observer and drops linearView.
     * Last it empties the parent container, which removes this view and any siblings.
     */
    final void release() {
        ShowAdManager.broadcastAdDismissed(getContext());

        if (linearView != null) {
            linearView.unregisterVolumeObserver();
        }
        linearView = null;

        // Remove all children from the container
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeAllViews();
        }
    }

    /**
     * Added with no text or listener here; the text color comes from a resource, and caps are
     * turned off on API 14 and later.
     */
    @SuppressLint("NewApi")
    private void addSkipButton() {
        skipButton = new Button(getContext());
        skipButton.setTextSize(20);
        skipButton.setTextColor(getContext().getResources().getColor(ResourceIds.skip_ad_font_color));
        skipButton.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            skipButton.setAllCaps(false);

        int width = DisplayUtils.dipToPx(getContext(), 160);
        int height = DisplayUtils.dipToPx(getContext(), 64);
        int right = DisplayUtils.dipToPx(getContext(), 16);
        int bottom = DisplayUtils.dipToPx(getContext(), 16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.setMargins(0, 0, right, bottom);

        addView(skipButton, params);
    }

    /**
     * Called only for linear ads without autoplay; PlayClickListener handles the clicks.
     */
    private void addPlayButton() {
        playButton = new Button(getContext());
        playButton.setBackgroundResource(DrawableIds.selector_play_button_apl);
        playButton.setOnClickListener(new PlayClickListener(this));

        int width = DisplayUtils.dipToPx(getContext(), 64);
        int height = DisplayUtils.dipToPx(getContext(), 64);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        int margins = 0;
        params.setMargins(margins, margins, margins, margins);

        addView(playButton, params);
    }


    private void trackLinearFullscreen() {
        if (linearView != null) {
            linearView.trackFullscreen();
        }
    }

    /**
     * Triggers trackLinearFullscreen only on the transition into full-screen size. While the size stays
     * full it does nothing, and any other size re-arms it.
     */
    private void checkFullSize() {
        // Does nothing unless the context is an Activity, since DisplayUtils.getScreenSize needs
        // one.
        if (getContext() != null && getContext() instanceof Activity) {
            int[] size = DisplayUtils.getScreenSize((Activity) getContext());
            int orientedWidth = size[0];
            int orientedHeight = size[1];
            int width = getWidth();
            int height = getHeight();
            // Both dimensions must match exactly, so a view a few pixels short of the screen never
            // counts as full size.
            boolean isFullSize = (orientedWidth == width) && (orientedHeight == height);

            if (!wasFullSize && isFullSize) {
                wasFullSize = true;
                trackLinearFullscreen();
            } else if (!isFullSize) {
                wasFullSize = false;
            }
        }
    }

    /**
     * A fallback ad reports a playback error. A linear ad resumes and starts playing if autoplay
     * is on and the video is not already playing; other ads need nothing here.
     */
    public void onResume() {
        FileLogger.log(getContext(), "BaseVastView.onResume()");
        if (useFallback) {
            postPlaybackError(getContext());
        } else if (linearView != null) {
            linearView.onResume();
            if (autoPlay && !linearView.isPlaying())
                linearView.play();
        }
    }

    /**
     * Synchronized on this view, which CompanionView.sendTrackers also reaches. Each URL is
     * percent-encoded except for the listed characters, so separators and existing escapes
     * survive. It is then queued under a name from its position, such as event_error_0,
     * event_error_1.
     */
    synchronized void sendTrackers(List<String> trackers, String type) {
        // While the ad is below the visibility threshold nothing is sent, and nothing is kept for
        // later.
        if (isAdVisible() && trackers != null) {
            int index = 0;
            for (String url : trackers) {
                url = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
                String name = "event_" + type + "_" + index;
                EXECUTOR.execute(new TrackingUrlRunnable(this, name, url));
                index++;
            }
        }
    }

    /**
     * Hides a visible skip button; onResume does not show it again.
     */
    public void onPause() {
        if (linearView != null)
            linearView.onPause();
        if (skipButton != null && skipButton.getVisibility() == View.VISIBLE)
            hideSkipButton();
    }

    /**
     * Posting through the progress bar lets these run from any thread; both constructors create
     * the bar first.
     */
    public void showLoading() {
        progressBar.post(new ShowProgressRunnable(this));
    }

    public void hideLoading() {
        progressBar.post(new HideProgressRunnable(this));
    }

    /**
     * Error URLs pass the same visibility check as every other tracker.
     */
    public void reportError() {
        sendTrackers(errorTrackers, "error");
    }

    /**
     * Also requires the view to be shown and hosted in an Activity. Example: on a 1080x1920 screen
     * the threshold is 622080 pixels, so a 1080x600 view (648000) counts and a 1080x500 view
     * (540000) does not.
     */
    boolean isAdVisible() {
        boolean returnValue = false;
        if (getContext() != null && getContext() instanceof Activity && isShown()) {
            int[] size = DisplayUtils.getScreenSize((Activity) getContext());
            int screenWidth = size[0];
            int screenHeight = size[1];
            long screenArea = screenHeight * screenWidth;

            int width = getWidth();
            int height = getHeight();
            // The ad counts as visible when it covers at least 30% of the screen
            float triggerArea = screenArea * 0.3F;
            long viewArea = width * height;

            returnValue = viewArea >= triggerArea;
        }
        return returnValue;
    }

    /**
     * Runs the full-size check on every measure pass, before the FrameLayout measurement. getWidth
     * and getHeight there still hold the size from the previous layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        checkFullSize();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
