/*
 * Lists three scale options: ORIGINAL, FULL_SCREEN and ZOOM.
 */
package com.brirevo.videoplayer;

public enum ScaleMode {
    ORIGINAL, FULL_SCREEN, ZOOM
}
