/*
 * Reload button handler that asks the Dropbox fragment to load its current folder again.
 */
package com.brirevo.videoplayer;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	
	final DropboxFragment fragment;
	
	ReloadClickListener(DropboxFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.loadCurrentFolder();
	}
}
