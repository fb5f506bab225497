/*
 * Fires one tracking URL with an HTTP GET using the VastView's user agent and writes begin and end
 * lines to the file log, labelled with the tracker kind. The end line carries the elapsed
 * milliseconds and the response status line, and any exception, including a failed request, is
 * caught and logged as an error end line instead.
 */
package com.brirevo.core.vast;

import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.logging.HttpGetRequests;

import org.apache.http.HttpResponse;

class TrackingUrlRunnable implements Runnable {

    final VastView view;
    final String label;
    final String url;

    TrackingUrlRunnable(VastView view, String label, String url) {
        this.view = view;
        this.label = label;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            FileLogger.log(view.getContext(), "hit[begin " + label + "]: " + url);
            // Wall-clock timing; for example, a start of 1200 and an end of 1450 logs time = 250.
            long startTime = System.currentTimeMillis();
            HttpResponse response = HttpGetRequests.executeGet(url, view.userAgent);
            long endTime = System.currentTimeMillis();
            FileLogger.log(view.getContext(), "hit[end " + label + "] time = " + (endTime - startTime) + ", status = " + response.getStatusLine());
        } catch (Exception ex) {
            FileLogger.log(view.getContext(), "hit[end " + label + "]: error!");
        }
    }
}
