/*
 * Binds one Companion element: its id, slot, framework and size attributes, a static resource, a
 * click-through, repeated click-tracking entries and a TrackingEvents list. Values are stored
 * exactly as read. Absent int attributes stay 0 and absent strings stay null, while both list
 * getters return a fresh empty list when the XML had none.
 */
package com.brirevo.core.vast.v2;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Companion")
public class CompanionEntity {

    @Attribute(required = false)
    private String adSlotID;

    @Attribute(required = false)
    private String apiFramework;

    /**
     * When this or another int attribute is absent it keeps the Java default 0, so an omitted size
     * cannot be told apart from an explicit 0.
     */
    @Attribute(required = false)
    private int assetHeight;

    @Attribute(required = false)
    private int assetWidth;

    @Element(name = "CompanionClickThrough", required = false)
    private CompanionClickThroughEntity companionClickThrough;

    /**
     * Being inline, CompanionClickTracking elements sit directly under Companion, each one
     * becoming a list entry, whereas trackings are read from inside a TrackingEvents wrapper.
     */
    @ElementList(entry = "CompanionClickTracking", inline = true, required = false)
    private List<CompanionClickTrackingEntity> companionClickTracking;

    @Attribute(required = false)
    private int expandedHeight;

    @Attribute(required = false)
    private int expandedWidth;

    @Attribute(required = false)
    private int height;

    @Attribute(required = false)
    private String id;

    @Element(name = "StaticResource", required = false)
    private StaticResourceEntity staticResource;

    /**
     * Each Tracking child of the TrackingEvents wrapper becomes one TrackingEntity.
     */
    @ElementList(entry = "Tracking", name = "TrackingEvents", required = false)
    private List<TrackingEntity> trackings;

    @Attribute(required = false)
    private int width;

    public String getAdSlotID() {
        return adSlotID;
    }

    public String getApiFramework() {
        return apiFramework;
    }

    public int getAssetHeight() {
        return assetHeight;
    }

    public int getAssetWidth() {
        return assetWidth;
    }

    public CompanionClickThroughEntity getCompanionClickThrough() {
        return companionClickThrough;
    }

    public List<CompanionClickTrackingEntity> getCompanionClickTracking() {
        // The empty list is created on each call and never stored, so adding to it leaves this
        // companion unchanged.
        return companionClickTracking != null ? companionClickTracking : new ArrayList<CompanionClickTrackingEntity>();
    }

    public int getExpandedHeight() {
        return expandedHeight;
    }

    public int getExpandedWidth() {
        return expandedWidth;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public StaticResourceEntity getStaticResource() {
        return staticResource;
    }

    public List<TrackingEntity> getTrackings() {
        return trackings != null ? trackings : new ArrayList<TrackingEntity>();
    }

    public int getWidth() {
        return width;
    }

}
