/*
 * Copies the media player's buffering percentage into the video view's bufferPercent field on
 * every update.
 */
package com.brirevo.core;

import android.media.MediaPlayer;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	final BaseVideoView player;

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		this.player.bufferPercent = percent;
	}

	BufferingUpdateListener(final BaseVideoView player) {
		this.player = player;
	}
}
