/*
 * Reloads the browser's WebView whenever the view that owns this listener is clicked.
 */
package com.brirevo.core.vast;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			browser.webView.reload();
		}

		final BrirevoBrowser browser;

		ReloadClickListener(BrirevoBrowser browser) {
			this.browser = browser;
		}
	}
