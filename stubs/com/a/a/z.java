// Stand-in for the request library's timeout error.
package com.a.a;

import com.android.volley.VolleyError;

public class z extends aa {
    z(VolleyError cause) {
        super(cause);
    }
}
