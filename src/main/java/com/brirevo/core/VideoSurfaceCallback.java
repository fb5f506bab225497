/*
 * Ties a BaseVideoView to its SurfaceHolder. Creating the surface stores the holder and opens the
 * video. A size change records the surface size and starts playback when the player is in the
 * playing state and the surface matches the video size. Destroying the surface drops the holder,
 * hides the controller and releases the player.
 */
package com.brirevo.core;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
	final BaseVideoView player;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		player.surfaceWidth = w;
		player.surfaceHeight = h;
		boolean isValidState = (player.currentState == BaseVideoView.STATE_PLAYING);
		boolean hasValidSize = (player.videoWidth == w && player.videoHeight == h);
		if (player.mediaPlayer != null && isValidState && hasValidSize) {
			// A pending seek position of 0 means there is nothing to seek to before starting.
			if (player.seekWhenPrepared != 0) {
				player.seekTo(player.seekWhenPrepared);
			}
			player.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player.surfaceHolder = holder;
		player.openVideo();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// after we return from this we can't use the surface any more
		player.surfaceHolder = null;
		if (player.mediaController != null) player.mediaController.hide();
		player.release(true);
	}

	VideoSurfaceCallback(final BaseVideoView player) {
		this.player = player;
	}
}
