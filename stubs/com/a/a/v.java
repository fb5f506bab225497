// Stand-in for the request library's response listener.
package com.a.a;

public interface v<T> {
    void a(T response);
}
