/*
 * Single-method listener that is handed a VastAdParser through onParsed.
 */
package com.brirevo.core.vast;

public interface VastParseCallback {

    void onParsed(VastAdParser vastAdParser);

}
