package com.brirevo.core.logging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Reads a GIF image; getBitmap gives its first frame, or null when the data could not be read.
 */
public class GifDecoder {
	private Bitmap bitmap;

	public void read(final InputStream inputStream) {
		bitmap = BitmapFactory.decodeStream(inputStream);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
