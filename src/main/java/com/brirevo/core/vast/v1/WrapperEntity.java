/*
 * Binds a Wrapper XML element to its ad system, creatives, error, extensions, impressions and
 * VASTAdTagURI child. Each list getter returns a fresh empty list when its element was absent, and
 * the other getters return null for absent children.
 */
package com.brirevo.core.vast.v1;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Wrapper")
public class WrapperEntity {

    @Element(name = "AdSystem", required = false)
    private AdSystemEntity adSystem;

    /**
     * Each Creative child of the Creatives wrapper is bound as a VideoEntity.
     */
    @ElementList(entry = "Creative", name = "Creatives", required = false)
    private List<VideoEntity> creatives;

    @Element(name = "Error", required = false)
    private ErrorEntity error;

    @ElementList(entry = "Extension", name = "Extensions", required = false)
    private List<ExtensionEntity> extensions;

    /**
     * Impression and VASTAdTagURI keep Simple XML's default required setting, unlike every other
     * member here, so a Wrapper lacking them fails to deserialize.
     */
    @ElementList(entry = "Impression", inline = true)
    private List<ImpressionEntity> impressions;

    @Element(name = "VASTAdTagURI")
    private VastAdTagUriEntity vastAdTagUri;

    public AdSystemEntity getAdSystem() {
        return adSystem;
    }

    public List<VideoEntity> getCreatives() {
        return creatives != null ? creatives : new ArrayList<VideoEntity>();
    }

    public ErrorEntity getError() {
        return error;
    }

    public List<ExtensionEntity> getExtensions() {
        return extensions != null ? extensions : new ArrayList<ExtensionEntity>();
    }

    public List<ImpressionEntity> getImpressions() {
        return impressions != null ? impressions : new ArrayList<ImpressionEntity>();
    }

    public VastAdTagUriEntity getVastAdTagUri() {
        return vastAdTagUri;
    }

}
