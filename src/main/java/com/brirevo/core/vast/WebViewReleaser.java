/*
 * Destroys the BrirevoBrowser's web view if there is one, ignoring any exception that destroy
 * throws.
 */
package com.brirevo.core.vast;

class WebViewReleaser implements Runnable {
    final BrirevoBrowser browser;

    WebViewReleaser(BrirevoBrowser browser) {
        this.browser = browser;
    }

    public void run() {
        try {
            if (browser.webView != null)
                browser.webView.destroy();
        } catch (Exception ignored) {
        }
    }
}
