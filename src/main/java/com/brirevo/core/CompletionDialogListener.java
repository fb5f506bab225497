/*
 * Dialog button handler that, on click, reports playback completion to the player's completion
 * listener, if one is set, passing the player's MediaPlayer.
 */
package com.brirevo.core;

import android.content.DialogInterface;

class CompletionDialogListener implements DialogInterface.OnClickListener {
	final PlayerErrorListener errorListener;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (errorListener.player.completionListener != null)
			errorListener.player.completionListener.onCompletion(errorListener.player.mediaPlayer);
	}

	CompletionDialogListener(final PlayerErrorListener errorListener) {
		this.errorListener = errorListener;
	}

}
