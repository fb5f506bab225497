/*
 * Holds a NonLinearAds element's NonLinear entries, listed directly, and its optional
 * TrackingEvents. Both getters return an empty list instead of null, which
 * InLineEntity.getAdFormat relies on when counting entries.
 */
package com.brirevo.core.vast.v1;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class NonLinearAdsEntity {
	@ElementList(entry = "NonLinear", inline = true)
	private List<NonLinearEntity> nonLinears = null;

	@ElementList(entry = "Tracking", name = "TrackingEvents", required = false)
	private List<TrackingEntity> trackings;

	public List<NonLinearEntity> getNonLinears() {
		return nonLinears != null ? nonLinears : new ArrayList<NonLinearEntity>();
	}

	public List<TrackingEntity> getTrackings() {
		return trackings != null ? trackings : new ArrayList<TrackingEntity>();
	}	
}
