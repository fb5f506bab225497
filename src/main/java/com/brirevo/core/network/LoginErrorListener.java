package com.brirevo.core.network;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.brirevo.core.AdManager;
import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.logging.FileLogger;

import java.util.Date;

import org.json.JSONObject;

/**
 * Walks client.channels in order, one channel per failed attempt. attemptIndex only grows, so each
 * instance tries each channel at most once.
 */
class LoginErrorListener implements Response.ErrorListener {

    final ApiClient client;
    final JSONObject request;
    final ResponseListener callback;
    final Response.Listener listener;

    /**
     * Index of the next channel to try. It equals the number of channels already used by this
     * instance.
     */
    private int attemptIndex;

    LoginErrorListener(ApiClient client, JSONObject request, Response.Listener listener, ResponseListener callback) {
        this.client = client;
        this.request = request;
        this.listener = listener;
        this.callback = callback;

        this.attemptIndex = 0;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String loginError;
        if (error.networkResponse != null) {
            loginError = "loginError = " + error.networkResponse.statusCode + ": " + new String(error.networkResponse.data);
        } else {
            loginError = "loginError[" + error.getClass().getSimpleName() + "] = " + error.getMessage();
        }
        FileLogger.log(client.context, loginError);

        // Every failure is recorded, including one that leads to a retry, so a login that needs
        // three channels stores up to three failure entries.
        FixedTimeStatistics statistics = new FixedTimeStatistics(null, new Date(), FixedTimeStatistics.TYPE_LOGIN, FixedTimeStatistics.P1_FAILURE, error.getMessage());
        FixedTimeStatistics.storeFixedTimeStatistics(client.context, statistics);

        // check if network error, otherwise abandon further channel retry
        if ((error instanceof TimeoutError || error instanceof NoConnectionError) && attemptIndex < client.channels.size()) {
            ApiService nextChannel;
            // The index advance, the current channel and the stored channel id change together, so
            // currentChannel and the saved id always refer to the same position.
            synchronized (this) {
                nextChannel = client.channels.get(attemptIndex++);
                client.currentChannel = nextChannel;
                // After the increment, attemptIndex - 1 is the position just taken, so backendUrls
                // must line up with channels and be at least as long.
                AdManager.getInstance(client.context).getPreferences().setDefaultBackend(client.backendUrls[attemptIndex - 1]);
            }

            // Passing this keeps the advanced index, so the next failure moves on instead of
            // restarting at the first channel.
            client.requestLogin(nextChannel, request, listener, this);
        } else callback.onError(error);
    }
}
