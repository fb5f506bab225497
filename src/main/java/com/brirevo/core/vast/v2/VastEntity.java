/*
 * Root of a parsed VAST document: the version attribute and the Ad elements that repeat directly
 * under it. When the ad list is null, getAds returns a new empty list, so callers can iterate
 * without a check.
 */
package com.brirevo.core.vast.v2;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "VAST")
public class VastEntity {
    @ElementList(entry = "Ad", inline = true)
    private List<AdEntity> ad;

    @Attribute
    private String version;

    public List<AdEntity> getAds() {
        return ad != null ? ad : new ArrayList<>();
    }

    public String getVersion() {
        return version;
    }
}
