package com.brirevo.core.vast;

import android.content.Context;

import com.brirevo.core.logging.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * The folder in the app's cache directory that holds ad media files.
 */
public class VastVideoCache {

    /**
     * Throws IOException when the folder can't be created.
     */
    public VastVideoCache(Context context, String name, long maxSize) throws IOException {
        if (FileUtils.ensureDirectory(new File(context.getCacheDir(), name).getPath()) == null)
            throw new IOException("Can't create " + name);
    }
}
