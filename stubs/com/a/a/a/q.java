// Stand-in for the request library's string request: Volley's StringRequest.
package com.a.a.a;

import com.a.a.aa;
import com.a.a.f;
import com.a.a.u;
import com.a.a.v;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;

public class q extends StringRequest {
    public q(int method, String url, final v<String> listener, final u errorListener) {
        super(method, url, response -> listener.a(response), error -> errorListener.a(aa.from(error)));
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
