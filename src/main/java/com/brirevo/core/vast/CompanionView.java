/*
 * Image view that shows a VAST companion ad, filled either from Intent extras or from a
 * VastAdParser. Both constructors end in setup, which installs the touch handler, places the view
 * at the top of a FrameLayout and starts a thread that downloads the image. The loader, show task,
 * error task and touch listener all work on this view's package-visible fields. mediaUrl and
 * format drive the download, image carries the bitmap to the UI thread, and isLoaded holds back
 * clicks until the image is shown.
 */
package com.brirevo.core.vast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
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

@SuppressWarnings({"WeakerAccess"})
public class CompanionView extends ImageView {
    @SuppressWarnings({"RedundantStringToString", "FieldCanBeLocal", "unused"})
    private static final String CLASS_NAME = CompanionView.class.getName();

    // Set only by CompanionShowTask once the bitmap is displayed; touches are ignored while it is
    // false.
    boolean isLoaded = false;
    final CompanionCallback listener;

    String clickThroughUrl, mediaUrl;
    Bitmap image;
    ArrayList<String> creativeViewTrackers, clickTrackers;
    private int width, height;
    private String format;

    // Missing extras leave the URLs and tracker lists null and the sizes 0. VastView.sendTrackers
    // skips null lists, and a null mediaUrl makes the download return null, which leads to
    // showError.
    @SuppressWarnings("HardCodedStringLiteral")
    public CompanionView(Context context, final Intent creative, CompanionCallback listener) {
        super(context);
        this.listener = listener;
        creativeViewTrackers = creative.getStringArrayListExtra("companion_creative_view_trackers");
        clickThroughUrl = creative.getStringExtra("companion_click_through_url");
        clickTrackers = creative.getStringArrayListExtra("companion_click_tracking_urls");
        width = creative.getIntExtra("companion_width", 0);
        height = creative.getIntExtra("companion_height", 0);
        format = creative.getStringExtra("companion_format");
        mediaUrl = creative.getStringExtra("companion_media_url");

        setup(context);
    }

    public CompanionView(Context context, VastAdParser creative, CompanionCallback listener) {
        super(context);
        this.listener = listener;
        // Any parser failure is printed and swallowed, leaving the fields assigned so far set and
        // the rest at their defaults; setup still runs.
        try {
            String id = creative.getCompanionId();
            creativeViewTrackers = new ArrayList<String>(creative.getCompanionCreativeViewUrls(id));
            clickThroughUrl = creative.getCompanionClickThrough(id);
            clickTrackers = new ArrayList<String>(creative.getCompanionClickTrackingUrls(id));
            width = creative.getCompanionWidth(id);
            height = creative.getCompanionHeight(id);
            format = creative.getCompanionType(id);
            mediaUrl = creative.getCompanionResource(id);
        } catch (Exception e) {
            //noinspection CallToPrintStackTrace
            e.printStackTrace();
        }

        setup(context);
    }

    // Runs on the loader thread. It decodes with GifDecoder when format equals
    // StaticResourceEntity's GIF format string, otherwise with BitmapFactory; a null URL or any
    // exception gives null.
    Bitmap downloadBitmap(String url) {
        Bitmap image = null;
        try {
            if (url != null) {
                URL address = new URL(url);
                URLConnection conn = address.openConnection();
                conn.connect();
                InputStream stream = conn.getInputStream();
                BufferedInputStream buffer = new BufferedInputStream(stream);

                if (format != null && format.equals(StaticResourceEntity.MediaFormat.IMAGE_GIF.toString())) {
                    GifDecoder decoder = new GifDecoder();
                    decoder.read(buffer);
                    image = decoder.getBitmap();
                } else
                    image = BitmapFactory.decodeStream(buffer);

                buffer.close();
                stream.close();
            }
        } catch (Exception ignored) {
        }

        return image;
    }

    // Must run after the fields are filled, because the thread it starts reads mediaUrl and
    // format.
    private void setup(Context context) {
        setOnTouchListener(new CompanionTouchListener(this, context));

        setBackgroundColor(Color.TRANSPARENT);

        // Caps the height at 64dp; onMeasure applies the same cap once a drawable is set.
        int maxHeight = DisplayUtils.dipToPx(getContext(), 64);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER;
        int margin = DisplayUtils.dipToPx(getContext(), 32);
        params.rightMargin = margin;
        params.leftMargin = margin;

        setLayoutParams(params);

        setMaxHeight(maxHeight);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);

        CompanionImageLoader loader = new CompanionImageLoader(this, context);
        new Thread(loader).start();
    }

    // Delegates to the parent VastView, which drops the call unless the ad is visible.
    final synchronized void sendTrackers(List<String> trackers, String type) {
        ((VastView) getParent()).sendTrackers(trackers, type);
    }

    // Posts so that the error handling runs on the UI thread even when the loader thread calls it.
    final void showError(final Context context) {
        post(new CompanionErrorTask(this, context));
    }

    // Once an image is set, sizes the view to the drawable's aspect ratio and clamps only the
    // height. Example: a non-exact height spec with width 600px and a 300x100 image gives height
    // ceil(600*100/300)=200, which is then cut to the 64dp pixel value.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable imageDrawable = getDrawable();
        if (imageDrawable != null) {
            int measuredWidth;
            int height;

            if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
                height = View.MeasureSpec.getSize(heightMeasureSpec);
                measuredWidth = (int) Math.ceil((height * (float) imageDrawable.getIntrinsicWidth() / imageDrawable.getIntrinsicHeight()));
            } else {
                measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                height = (int) Math.ceil((measuredWidth * (float) imageDrawable.getIntrinsicHeight() / imageDrawable.getIntrinsicWidth()));
            }

            int maxHeight = DisplayUtils.dipToPx(getContext(), 64);

            if (height > maxHeight)
                height = maxHeight;

            setMeasuredDimension(measuredWidth, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
