/*
 * Shows a non-linear overlay image at the bottom of its parent VastView and fires its tracking
 * URLs. Either constructor fills the media and tracker fields, from a VastAdParser or from intent
 * extras, and then setupView lays out the view and starts a background thread running
 * NonLinearImageLoader. The loader downloads the bitmap and posts NonLinearImageShowRunnable,
 * which sets the image, sends the impression and creative-view trackers and schedules completion
 * and the timed close. Failures go through showError, which hides the view and reports onAdFailed
 * on the UI thread. Tracker sending and touch handling cast getParent to VastView, so the view
 * must sit directly in one.
 */
package com.brirevo.core.vast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirevo.core.logging.DisplayUtils;
import com.brirevo.core.logging.GifDecoder;
import com.brirevo.core.vast.v2.StaticResourceEntity;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class NonLinearAdView extends ImageView {

    private static final String TAG = NonLinearAdView.class.getName();

    /**
     * Receives completion, failure, click and close callbacks from this view and its runnables.
     */
    final NonLinearAdListener listener;

    private int mediaWidth;
    private int mediaHeight;
    /**
     * Picks the decoder in loadBitmap: the GIF format string selects GifDecoder, and any other
     * value, including null, uses BitmapFactory.
     */
    private String mediaFormat;

    /**
     * Displayed size in pixels after FIT_CENTER scaling, set by computeActualSize; it stays 0
     * until a drawable has been measured.
     */
    private int actualWidth = 0;
    private int actualHeight = 0;

    private ArrayList<String> impressionTrackers;
    private ArrayList<String> creativeViewTrackers;
    private ArrayList<String> clickTrackingUrls;

    //view's state
    boolean impressionSent = false;
    /**
     * creativeViewSent is only ever set after impressionSent, and the touch listener ignores taps
     * until it is true, so clicks count only once both trackers have gone out.
     */
    boolean creativeViewSent = false;
    /**
     * Set by onAdCompleted, and isActive returns its negation.
     */
    private boolean finished = false;

    /**
     * The minimum suggested duration in seconds times 1000, so 10 gives 10000 ms; the show
     * runnable schedules durationRunnable only when this is positive, so 0 means no automatic
     * close.
     */
    int suggestedDurationMs = 0;
    /**
     * Posted after suggestedDurationMs to report onAdClosed to the listener.
     */
    Runnable durationRunnable = new NonLinearCloseRunnable(this);

    String mediaUrl;
    String clickThroughUrl;

    /**
     * Written by the loader thread and then read on the UI thread by NonLinearImageShowRunnable,
     * which is only posted after the write.
     */
    Bitmap bitmap;

    public NonLinearAdView(Context context, VastAdParser vastAdParser, NonLinearAdListener listener) {
        super(context);
        this.listener = listener;

        // An exception part way through leaves the remaining fields at null or 0, yet setupView
        // still starts the download; a null mediaUrl makes loadBitmap return null, so the view
        // reports an error.
        try {
            String nonLinearId = vastAdParser.getNonLinearId();

            // Each tracker list is copied into a new ArrayList held by this view.
            this.impressionTrackers = new ArrayList<String>(vastAdParser.getImpressionUrls());
            this.creativeViewTrackers = new ArrayList<String>(vastAdParser.getNonLinearCreativeViewUrls(nonLinearId));
            this.clickThroughUrl = vastAdParser.getNonLinearClickThrough(nonLinearId);
            this.clickTrackingUrls = new ArrayList<String>(vastAdParser.getNonLinearClickTrackingUrls(nonLinearId));
            this.mediaUrl = vastAdParser.getNonLinearResource(nonLinearId);
            this.mediaWidth = vastAdParser.getNonLinearWidth(nonLinearId);
            this.mediaHeight = vastAdParser.getNonLinearHeight(nonLinearId);
            this.mediaFormat = vastAdParser.getNonLinearType(nonLinearId);
            // The parser gives seconds; for example, 15 becomes 15000 ms.
            this.suggestedDurationMs = vastAdParser.getNonLinearMinDuration(nonLinearId) * 1000;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setupView(context);
    }

    /**
     * A missing list or string extra leaves that field null, and a missing int falls back to 0,
     * which for the duration disables the timed close.
     */
    public NonLinearAdView(Context context, Intent intent, NonLinearAdListener listener) {
        super(context);
        this.listener = listener;

        this.impressionTrackers = intent.getStringArrayListExtra("impression_trackers");
        this.creativeViewTrackers = intent.getStringArrayListExtra("non_linear_creative_view_trackers");
        this.clickThroughUrl = intent.getStringExtra("non_linear_click_through_url");
        this.clickTrackingUrls = intent.getStringArrayListExtra("non_linear_click_tracking_urls");
        this.mediaUrl = intent.getStringExtra("non_linear_media_url");
        this.mediaWidth = intent.getIntExtra("non_linear_width", 0);
        this.mediaHeight = intent.getIntExtra("non_linear_height", 0);
        this.mediaFormat = intent.getStringExtra("non_linear_format");
        this.suggestedDurationMs = intent.getIntExtra("non_linear_min_suggested_duration", 0) * 1000;

        setupView(context);
    }

    /**
     * Runs on the loader thread: it opens the URL and decodes the stream with the decoder chosen
     * by mediaFormat, and it returns null when decoding yields nothing or when any exception
     * occurs, including a null or malformed URL.
     */
    Bitmap loadBitmap(String imageUrl) {
        Bitmap bmp = null;

        try {
            URL url = new URL(imageUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            if (mediaFormat != null && mediaFormat.equals(StaticResourceEntity.MediaFormat.IMAGE_GIF.toString())) {
                GifDecoder gifDecoder = new GifDecoder();
                gifDecoder.read(bis);
                bmp = gifDecoder.getBitmap();
            } else {
                bmp = BitmapFactory.decodeStream(bis);
            }

            bis.close();
            is.close();
        } catch(Exception e) {
        }

        return bmp;
    }

    /**
     * Called from both NonLinearMeasureRunnable and NonLinearDelayedRunnable, so the listener can
     * get onAdComplete more than once.
     */
    final void onAdCompleted() {
        this.finished = true;
        if (listener != null) listener.onAdComplete();
    }



    private void setupView(Context context) {
        this.setOnTouchListener(new NonLinearTouchListener(this, context));

        this.setBackgroundColor(Color.TRANSPARENT);

        // The same 48dp cap is applied again in onMeasure, and adjustViewBounds with FIT_CENTER
        // keeps the image's aspect ratio inside it.
        int maxHeight = DisplayUtils.dipToPx(getContext(), 48);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The view spans the parent's width minus 32dp on each side and is pinned to the bottom
        // centre.
        params.leftMargin = params.rightMargin = DisplayUtils.dipToPx(getContext(), 32);
        this.setLayoutParams(params);
        this.setMaxHeight(maxHeight);
        this.setAdjustViewBounds(true);
        this.setScaleType(ScaleType.FIT_CENTER);

        NonLinearImageLoader imageLoader = new NonLinearImageLoader(this, context);

        // The download runs off the UI thread because Android does not allow network access on the
        // main thread; the loader reports back through view posts.
        final Thread imageLoaderThread = new Thread(imageLoader);
        imageLoaderThread.start();
    }

    /**
     * Delegates to the parent VastView, so it requires the view to be attached to one.
     */
    private synchronized void sendTrackers(List<String> trackers, String type) {
        ((VastView)getParent()).sendTrackers(trackers, type);
    }

    /**
     * May be called from the loader thread, so the error handling is posted to run on the UI
     * thread.
     */
    final void showError(Context context) {
        post(new NonLinearErrorRunnable(this, context));
    }

    /**
     * @return True until the ad has been reported complete.
     */
    final boolean isActive() {
        return !finished;
    }

    /**
     * Multiplies the drawable's intrinsic size by the image matrix scale; for example, 320x50 at
     * scale 0.96 gives 307x48 after rounding, and with no drawable an error is reported instead.
     */
    final void computeActualSize() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        float sx = values[Matrix.MSCALE_X];
        float sy = values[Matrix.MSCALE_Y];
        Drawable d = getDrawable();
        if (d != null){
            int origW = d.getIntrinsicWidth();
            int origH = d.getIntrinsicHeight();
            actualWidth = Math.round(origW * sx);
            actualHeight = Math.round(origH * sy);
        } else {
            showError(getContext());
        }
    }

    final void sendClickTracking(){
        // Click tracking only goes out after the impression has been sent.
        if (impressionSent) {
            sendTrackers(clickTrackingUrls, "nonlinear_click_tracking");
        }
    }

    final void sendCreativeView(){
        // The creative view needs a prior impression and is sent at most once.
        if (impressionSent && !creativeViewSent) {
            sendTrackers(creativeViewTrackers, "nonlinear_creative_view");
            creativeViewSent = true;
        }
    }

    final void sendImpression(){
        // The impression is sent at most once, however often the image is shown.
        if (!impressionSent) {
            sendTrackers(impressionTrackers, "impression");
            impressionSent = true;
        }
    }

    public int getActualHeight() {
        return actualHeight;
    }

    public int getActualWidth() {
        return actualWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            int width;
            int height;
            // With an exact height, the width follows the drawable's aspect ratio; otherwise the
            // width comes from the spec and the height follows. For example, a width of 600 with a
            // 320x50 image gives a height of ceil(93.75) = 94 before the cap.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                height = MeasureSpec.getSize(heightMeasureSpec);
                width = (int) Math.ceil((float) height * (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight());
            } else {
                width = MeasureSpec.getSize(widthMeasureSpec);
                height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            }

            //limit height
            int maxHeight = DisplayUtils.dipToPx(getContext(), 48);
            // Only the height is capped and the width is left as computed, so FIT_CENTER centres
            // the smaller image inside.
            if(height > maxHeight) {
                height = maxHeight;
            }

            setMeasuredDimension(width, height);
            // Every measure pass with a drawable queues a recomputation of the displayed size and
            // a completion call.
            post(new NonLinearMeasureRunnable(this));
        } else {
            // Before the bitmap arrives there is no drawable, so normal ImageView measuring
            // applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
