// Stand-in for the request library's JSON object request: Volley's JsonObjectRequest (POST with a body, else GET).
package com.a.a.a;

import com.a.a.aa;
import com.a.a.f;
import com.a.a.u;
import com.a.a.v;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public class n extends JsonObjectRequest {
    public n(String url, JSONObject body, final v<JSONObject> listener, final u errorListener) {
        super(url, body, response -> listener.a(response), error -> errorListener.a(aa.from(error)));
    }

    /** The headers to send; subclasses add theirs to the ones returned here. */
    public Map<String, String> g() {
        try {
            return super.getHeaders();
        } catch (AuthFailureError e) {
            return Collections.emptyMap();
        }
    }

    @Override
    public final Map<String, String> getHeaders() {
        return g();
    }

    public void a(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    public void a(f retryPolicy) {
        setRetryPolicy(retryPolicy);
    }

    public void a(Object tag) {
        setTag(tag);
    }
}
