package com.brirevo.core.vast;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class BrowserWebViewClient extends WebViewClient {
		@Override
		public void onLoadResource(WebView view, String url) {
			// Visited URLs are stored with '#' and '&' replaced, so any lookup must use
			// sanitizeUrl too.
			String sanitizedUrl = sanitizeUrl(url);
			browser.visitedUrls.add(sanitizedUrl);
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			String sanitizedUrl = sanitizeUrl(url);
			
			// Hands off only if the user touched, no hand-off happened yet, the page never loaded
			// as a resource, and its URL contains '#'.
			if (browser.userTouched && browser.pageFinished && !browser.handedOff
					&& !browser.visitedUrls.contains(sanitizedUrl)
					&& url.contains("#")) {
				// most likely a redirect in the front,
				// so pass this over to Android
				openExternalUrl(url);
			}
			// After the first finished page, user-touched navigations in shouldOverrideUrlLoading
			// go to an external app.
			browser.pageFinished = true;
		}

		@Override 
		public void onReceivedError(WebView view, int errorCode, String description, 
				String failingUrl) {
			Toast.makeText(view.getContext(), "error: " + description, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean override = false;
			// Store links always leave the WebView. Other links leave only after a touch once a
			// page has finished. handedOff blocks a second hand-off.
			if (url != null && !browser.handedOff && (browser.userTouched && browser.pageFinished || url.startsWith("market://") || url.startsWith("https://play.google.com"))) {
				openExternalUrl(url);
				override = true;
			}
			return override;
		}
		
		private synchronized void openExternalUrl(String url) {
			// Set first, so callbacks arriving after this call skip opening the URL again.
			browser.handedOff = true;
			
			// open the link in an external app
			try {
				browser.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(url)));
			} catch (ActivityNotFoundException e) {
				// no app to handle the url, just close
			}

			// close the browser
			browser.finish();
		}
		
		/**
		 * For example, "a#b&c" becomes "a_b_c".
		 */
		private String sanitizeUrl(final String url) {
			return url.replace('#', '_').replace('&', '_');
		}

		final BrirevoBrowser browser;

		BrowserWebViewClient(BrirevoBrowser browser) {
			super();
			this.browser = browser;
		}
	}
