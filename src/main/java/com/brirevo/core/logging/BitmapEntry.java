/*
 * Holds a Bitmap together with an int sample size, in two public, mutable fields.
 */
package com.brirevo.core.logging;

import android.graphics.Bitmap;

class BitmapEntry {
    public Bitmap bitmap;
    public int sampleSize;

    public BitmapEntry(final Bitmap bitmap, final int sampleSize) {
        this.bitmap = bitmap;
        this.sampleSize = sampleSize;
    }

}
