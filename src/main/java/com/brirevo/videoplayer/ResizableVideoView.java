/*
 * A video view that switches between its normal layout and a zoom that sets margins of -100 dp on
 * every side, so it reaches 100 dp past each edge of its FrameLayout parent. setZoomMode sets a
 * mode and toggleZoom flips it; both update zoomMode, which isZoomed reads.
 */
package com.brirevo.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brirevo.core.BaseVideoView;
import com.brirevo.core.logging.DisplayUtils;

public class ResizableVideoView extends BaseVideoView {
	private static final String TAG = ResizableVideoView.class.getName();
	private ScaleMode zoomMode = ScaleMode.ORIGINAL;

	public ResizableVideoView(Context context) {
		super(context);
	}

	public ResizableVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizableVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setZoomMode(ScaleMode scaleMode) {
		// The cast requires the view's layout params to be FrameLayout params, as they are inside
		// a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		// Any mode other than ZOOM, null included, resets the view to ORIGINAL with zero margins.
		if (scaleMode == ScaleMode.ZOOM) {
			zoomMode = ScaleMode.ZOOM;
			int margin = DisplayUtils.dipToPx(getContext(), -100);
			params.setMargins(margin, margin, margin, margin);
		} else {
			zoomMode = ScaleMode.ORIGINAL;
			params.setMargins(0, 0, 0, 0);
		}

		setLayoutParams(params);
		forceLayout();
		invalidate();
	}

	public void toggleZoom() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		if (zoomMode == ScaleMode.ORIGINAL) {
			zoomMode = ScaleMode.ZOOM;
			int margin = DisplayUtils.dipToPx(getContext(), -100);
			params.setMargins(margin, margin, margin, margin);
		} else {
			zoomMode = ScaleMode.ORIGINAL;
			params.setMargins(0, 0, 0, 0);
		}

		setLayoutParams(params);
		forceLayout();
		invalidate();
	}

	public boolean isZoomed() {
		return zoomMode == ScaleMode.ZOOM;
	}
}
