// Stand-in for the request library's no-connection error.
package com.a.a;

import com.android.volley.VolleyError;

public class n extends aa {
    public n() {
    }

    n(VolleyError cause) {
        super(cause);
    }
}
