/*
 * Binds a VAST Wrapper element, which points to a further VAST document through VASTAdTagURI and
 * carries its own impressions, creatives, extensions and error element. Only VASTAdTagURI is
 * required. The list getters return a new empty list when their element is missing, and the
 * single-element getters return null.
 */
package com.brirevo.core.vast.v2;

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
     * Required: a Wrapper without this element fails the whole read, and
     * VastXmlManager.parseVastXml catches that failure.
     */
    @Element(name = "VASTAdTagURI")
    private VastAdTagUriEntity vastAdTagUri;

    /**
     * Impression elements sit directly in Wrapper, while Creative and Extension entries are nested
     * inside the Creatives and Extensions container elements.
     */
    @ElementList(entry = "Impression", inline = true, required = false)
    private List<ImpressionEntity> impressions;

    @ElementList(entry = "Creative", name = "Creatives", required = false)
    private List<CreativeEntity> creatives;

    @ElementList(entry = "Extension", name = "Extensions", required = false)
    private List<ExtensionEntity> extensions;

    @Element(name = "Error", required = false)
    private ErrorEntity error;

    public AdSystemEntity getAdSystem() {
        return adSystem;
    }

    public List<CreativeEntity> getCreatives() {
        return creatives != null ? creatives : new ArrayList<>();
    }

    public ErrorEntity getError() {
        return error;
    }

    public List<ExtensionEntity> getExtensions() {
        return extensions != null ? extensions : new ArrayList<>();
    }

    public List<ImpressionEntity> getImpressions() {
        return impressions != null ? impressions : new ArrayList<>();
    }

    public VastAdTagUriEntity getVastAdTagUri() {
        return vastAdTagUri;
    }
}
