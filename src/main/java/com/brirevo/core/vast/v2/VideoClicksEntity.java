/*
 * Binds a VideoClicks element: an optional ClickThrough and two optional lists, ClickTracking and
 * CustomClick, whose entries are both read as ClickTrackingEntity.
 */
package com.brirevo.core.vast.v2;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "VideoClicks")
public class VideoClicksEntity {
    @Element(name = "ClickThrough", required = false)
    private ClickThroughEntity clickThrough;

    /**
     * Inline lists take their entries straight from the VideoClicks element, with no container
     * tag.
     */
    @ElementList(entry = "ClickTracking", inline = true, required = false)
    private List<ClickTrackingEntity> clickTracking;

    @ElementList(entry = "CustomClick", inline = true, required = false)
    private List<ClickTrackingEntity> customClick;

    public ClickThroughEntity getClickThrough() {
        return clickThrough;
    }

    public List<ClickTrackingEntity> getClickTracking() {
        // Missing lists come back as new empty lists, while a missing ClickThrough gives null.
        return clickTracking != null ? clickTracking : new ArrayList<>();
    }

    public List<ClickTrackingEntity> getCustomClick() {
        return customClick != null ? customClick : new ArrayList<>();
    }
}
