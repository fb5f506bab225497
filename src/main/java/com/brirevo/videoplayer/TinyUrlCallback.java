/*
 * Receives the shortened link: on success it builds a plain-text ACTION_SEND intent carrying the
 * link, hands it to the share provider if there is one and shows the share item; on an error or a
 * null response it hides the share item. Each outcome is logged through FileLogger.
 */
package com.brirevo.videoplayer;

import android.content.Intent;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.network.ResponseListener;

class TinyUrlCallback implements ResponseListener<String> {
    final VideoPlayerFragment owner;

    TinyUrlCallback(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onError(com.android.volley.VolleyError volleyError) {
        owner.setShareItemVisible(false);
        FileLogger.log(owner.getActivity(), "[Share] Cannot create tiny url: " + volleyError.getMessage());
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, response);

            // The intent is set only when a provider exists; the share item is shown either way.
            if (owner.shareActionProvider != null) {
                owner.shareActionProvider.setShareIntent(intent);
            }

            owner.setShareItemVisible(true);
            FileLogger.log(owner.getActivity(), "[Share]  tinyUrl = " + response);
        } else {
            owner.setShareItemVisible(false);
            FileLogger.log(owner.getActivity(), "[Share] Cannot share link because tinyUrl == null");
        }
    }
}
