package com.brirevo.core;

import android.content.DialogInterface;

class CompletionDialogListener implements DialogInterface.OnClickListener {
	final PlayerHolder holder;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (holder.player.completionListener != null)
			holder.player.completionListener.onCompletion(holder.player.mediaPlayer);
	}

	CompletionDialogListener(final PlayerHolder holder) {
		this.holder = holder;
	}

}
