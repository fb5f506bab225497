/*
 * Handles the reply to a chooser request: a failure only logs the Volley message, while a success
 * gathers title, image URL and stream URL and asks the fragment for a short link.
 */
package com.brirevo.videoplayer;

import com.brirevo.core.json.entity.DropboxChooserResponse;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.network.ResponseListener;

class DropboxChooserCallback implements ResponseListener<DropboxChooserResponse> {
    final VideoPlayerFragment owner;

    DropboxChooserCallback(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onError(com.android.volley.VolleyError volleyError) {
        FileLogger.log(owner.getActivity(), "[Share] Cannot get DropboxChooserResponse: " + volleyError.getMessage());
    }

    @Override
    public void onSuccess(DropboxChooserResponse response) {
        String title = response.getTitle();
        String imageUrl = response.getImageUrl();

        // A missing title falls back to the fragment's mediaPath.
        if (title == null) {
            title = owner.mediaPath;
        }

        String streamUrl = response.getStreamUrl();
        // The stream URL goes last; the fourth argument is null.
        owner.requestShortUrl("YOUR_API_KEY", imageUrl, title, null, streamUrl);
    }
}
