package com.brirevo.core;

import android.app.AlertDialog;
import android.media.MediaPlayer;

/**
 * Handles a player error of a BaseVideoView: the view's own error listener gets it first; when that
 * one doesn't handle it, a dialog tells the user, and its button ends playback as complete.
 */
class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final BaseVideoView player;

	PlayerErrorListener(final BaseVideoView player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		player.currentState = BaseVideoView.STATE_ERROR;
		if (player.mediaController != null) {
			player.mediaController.hide();
		}
		if (player.errorListener != null && player.errorListener.onError(player.mediaPlayer, what, extra)) {
			return true;
		}
		if (player.getWindowToken() != null) {
			int message = what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
					? StringIds.VideoView_error_text_invalid_progressive_playback
					: StringIds.VideoView_error_text_unknown;
			new AlertDialog.Builder(player.getContext())
					.setMessage(message)
					.setPositiveButton(StringIds.VideoView_error_button, new CompletionDialogListener(this))
					.setCancelable(false)
					.show();
		}
		return true;
	}
}
