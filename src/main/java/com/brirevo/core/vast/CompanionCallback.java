/*
 * Receives companion image clicks and whether the image loaded.
 */
package com.brirevo.core.vast;

public interface CompanionCallback {
    void onClicked();

    void onLoadResult(final boolean successful);
}
