/*
 * Parses a VAST XML string into a VastEntity kept by the manager, then reports whether any ad in
 * it has an Inline or a Wrapper part. parseVastXml must run first: until a parse succeeds, getVast
 * returns null and both checks return false.
 */
package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class VastXmlManager {
    private static final String TAG = VastXmlManager.class.getName();

    private VastEntity vast;

    public VastEntity getVast() {
        return vast;
    }

    public boolean isInline() {
        boolean found = false;

        if (vast != null) {
            // Stops at the first ad whose inline part is set; an empty ad list yields false.
            for (AdEntity ad : vast.getAds()) {
                if (ad.getInline() != null) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    public boolean isWrapper() {
        boolean found = false;

        if (vast != null) {
            // Same scan as isInline, but it looks for a wrapper part.
            for (AdEntity ad : vast.getAds()) {
                if (ad.getWrapper() != null) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    public void parseVastXml(String vastXml) {
        Serializer persister = new Persister();

        try {
            // Non-strict reading skips elements and attributes that the entity classes do not
            // declare; on any failure the stack trace is printed and vast keeps its earlier value.
            vast = persister.read(VastEntity.class, vastXml, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
