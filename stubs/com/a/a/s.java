// Stand-in for the request library's request queue: hands requests to a Volley queue.
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class s {
    private final RequestQueue queue;

    public s(RequestQueue queue) {
        this.queue = queue;
    }

    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
