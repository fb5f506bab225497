/*
 * Maps a VideoClicks XML element, through Simple XML annotations, to an optional click-through and
 * two optional lists, each read from repeated child elements of the same entity type.
 */
package com.brirevo.core.vast.v1;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "VideoClicks")
public class VideoClicksEntity {

    @Element(name = "ClickThrough", required = false)
    private ClickThroughEntity clickThrough;

    @ElementList(entry = "ClickTracking", inline = true, required = false)
    private List<ClickTrackingEntity> clickTracking;

    /**
     * CustomClick entries are bound to the same entity type as ClickTracking entries. Being
     * inline, both sit directly under VideoClicks with no wrapping element.
     */
    @ElementList(entry = "CustomClick", inline = true, required = false)
    private List<ClickTrackingEntity> customClick;

    public ClickThroughEntity getClickThrough() {
        return clickThrough;
    }

    public List<ClickTrackingEntity> getClickTracking() {
        // A fresh empty list is returned when no ClickTracking entry was read, so adding to it
        // never changes this entity.
        return clickTracking != null ? clickTracking : new ArrayList<ClickTrackingEntity>();
    }

    public List<ClickTrackingEntity> getCustomClick() {
        return customClick != null ? customClick : new ArrayList<ClickTrackingEntity>();
    }

}
