package com.brirevo.core.vast;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The folder in the app's cache directory that holds ad media files, up to maxSize bytes.
 */
public class VastVideoCache {
    private final File directory;
    private final long maxSize;

    /**
     * Throws IOException when the folder can't be created.
     */
    public VastVideoCache(Context context, String name, long maxSize) throws IOException {
        directory = new File(context.getCacheDir(), name);
        if (!directory.isDirectory() && !directory.mkdirs())
            throw new IOException("Can't create " + directory);
        this.maxSize = maxSize;
    }
}
