// Stand-in for the request library's network response: status code and body.
package com.a.a;

public class m {
    public final int a;
    public final byte[] b;

    m(int statusCode, byte[] data) {
        this.a = statusCode;
        this.b = data;
    }
}
