/*
 * A SeekBar drawn and measured on its side, with the maximum at the top. The measure and size
 * callbacks swap width and height, onDraw rotates the canvas, and onTouchEvent maps the touch's y
 * position to progress itself. The listener is kept in this class rather than passed to SeekBar,
 * so its callbacks come from onTouchEvent.
 */
package com.brirevo.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Vertical SeekBar
 */
public class VerticalSeekBar extends SeekBar {
	private static final String TAG = VerticalSeekBar.class.getName();
	private OnSeekBarChangeListener seekListener;
	private int lastProgress = 0;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public synchronized int getMaximum() {
		return getMax();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotating -90 degrees and shifting by the height lets the horizontal drawing fill the
		// vertical view.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);

		super.onDraw(canvas);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures as a horizontal bar with the specs swapped, then swaps the result back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		if (isEnabled()) {
			int progress = 0;
			int action = event.getAction();
			handled = true;

			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// seekListener must be set before touches arrive, because down, move and up
					// call it without a null check.
					seekListener.onStartTrackingTouch(this);
					setPressed(true);
					setSelected(true);
				break;
				case MotionEvent.ACTION_MOVE:
					super.onTouchEvent(event);

					// Calculating the value.
					progress = getMax() - (int) (getMax() * event.getY() / getHeight());
					if (progress < 0) {
						progress = 0;
					}

					if (progress > getMax()) {
						progress = getMax();
					}
					setProgress(progress);
					// onProgressChanged fires only when the value differs from the last one
					// reported by a drag.
					if (progress != lastProgress) {
						lastProgress = progress;
						seekListener.onProgressChanged(this, progress, true);
					}
					onSizeChanged(getWidth(), getHeight(), 0, 0);

					setPressed(true);
					setSelected(true);
				break;
				case MotionEvent.ACTION_UP:
					seekListener.onStopTrackingTouch(this);
					setPressed(false);
					setSelected(false);
				break;
				case MotionEvent.ACTION_CANCEL:
					super.onTouchEvent(event);
					setPressed(false);
					setSelected(false);
				break;
			}

		}

		return handled;
	}

	public synchronized void setMaximum(int maximum) {
		setMax(maximum);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		seekListener = listener;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// This reruns SeekBar's size handling with the swapped sizes after the value changes.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	public synchronized void setProgressAndThumb(int progress) {
		setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

}
