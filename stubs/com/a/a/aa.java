// Stand-in for the request library's error type: wraps a Volley error in the form the code reads.
package com.a.a;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class aa extends Exception {
    /** The server's reply (status and body), or null when none came. */
    public final m a;

    public aa() {
        this.a = null;
    }

    aa(VolleyError cause) {
        super(cause.getMessage(), cause);
        this.a = cause.networkResponse != null
                ? new m(cause.networkResponse.statusCode, cause.networkResponse.data) : null;
    }

    /** Wraps a Volley error, keeping its kind for the no-connection and timeout errors. */
    public static aa from(VolleyError error) {
        if (error instanceof NoConnectionError) {
            return new n(error);
        }
        if (error instanceof TimeoutError) {
            return new z(error);
        }
        return new aa(error);
    }
}
