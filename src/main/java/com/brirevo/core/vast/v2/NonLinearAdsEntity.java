/*
 * Holds the NonLinear entries of a non-linear ad block and its optional TrackingEvents list.
 */
package com.brirevo.core.vast.v2;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class NonLinearAdsEntity {
    /**
     * Inline, so the NonLinear entries repeat directly inside the parent with no container
     * element.
     */
    @ElementList(entry = "NonLinear", inline = true)
    private List<NonLinearEntity> nonLinears = null;

    @ElementList(entry = "Tracking", name = "TrackingEvents", required = false)
    private List<TrackingEntity> trackings;

    public List<NonLinearEntity> getNonLinears() {
        // An absent list comes back as a new empty list that is not stored, so anything added to
        // it is lost.
        return nonLinears != null ? nonLinears : new ArrayList<>();
    }

    public List<TrackingEntity> getTrackings() {
        return trackings != null ? trackings : new ArrayList<>();
    }
}
