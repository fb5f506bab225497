// Stand-in for the request library's queue factory: a started Volley queue.
package com.a.a.a;

import android.content.Context;

import com.a.a.s;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;

public class r {
    public static s a(Context context, HttpStack stack) {
        return new s(Volley.newRequestQueue(context, stack));
    }
}
