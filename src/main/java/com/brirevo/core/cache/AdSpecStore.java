/*
 * Holds the latest ad spec array and parsed VAST ad in memory, and builds a VAST video cache when
 * constructed. Callers store values through the setters, read them back with getSpecList,
 * getFirstSpec and openVast, and reset both with clear. The category arguments are ignored, so
 * every lookup works on the whole stored array.
 */
package com.brirevo.core.cache;

import android.content.Context;

import com.brirevo.core.json.entity.AdSpec;
import com.brirevo.core.network.CryptoHelper;
import com.brirevo.core.vast.VastAdParser;
import com.brirevo.core.vast.VastVideoCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdSpecStore {
    private static final String CLASS_NAME = AdSpecStore.class.getName();

private Context context;
private AdSpec[] specs = null;
private VastAdParser vastAd = null;
private VastVideoCache cache;

public AdSpecStore(Context context) {
	this.context = context;
	
	try {
		// Builds the video cache with a 104857600-byte (100 MiB) limit. Any exception is
		// swallowed, which leaves cache null.
		cache = new VastVideoCache(context, "brirevo_vast_video_cache", 104857600);
	} catch (Exception e) {
	}
}

public VastAdParser getVastAd() {
		return vastAd;
}

/**
 * With specs set, returns a fixed-size view over the stored array, so add or remove on the result
 * throw UnsupportedOperationException. Otherwise it returns a new empty ArrayList.
 */
public List<AdSpec> getSpecList(String category) {
	if (specs == null) {
		return new ArrayList<AdSpec>();
	} else {
		return Arrays.asList(specs);
	}
}

/**
 * Drops both the VAST ad and the specs. The argument is not used.
 */
public void clear(AdSpec spec) {
	vastAd = null;
	specs = null;
}

public void setVastAd(VastAdParser vastParser) {
	vastAd = vastParser;
}

public void setSpecs(AdSpec[] specs) {
	this.specs = specs;
}

/**
 * Returns null for a null or empty array, otherwise element 0 whatever the category.
 */
public AdSpec getFirstSpec(String category) {
    if (specs != null && specs.length != 0) {
        return specs[0];
    } else {
        return null;
    }
}

/**
 * Base64-decodes the first spec's source and turns the bytes into a string with the platform
 * default charset. Returns null when no spec is stored; vastPath is not used.
 */
public String openVast(String vastPath) {
     final AdSpec spec = getFirstSpec(null);

    if (spec != null) {
        final CryptoHelper crypto = new CryptoHelper(CryptoHelper.flavorId);
        final String source = spec.getSource();
        return new String(crypto.base64Decode(source));
    } else {
        return null;
    }
	}
}
