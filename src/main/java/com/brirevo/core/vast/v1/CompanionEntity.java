/*
 * Maps one Companion element: required Code content and width and height, plus optional
 * click-through, click-tracking and tracking children and several optional attributes. The list
 * getters never return null; an absent list gives a fresh empty one. InLineEntity reaches these
 * entries through CompanionAdsEntity.
 */
package com.brirevo.core.vast.v1;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Companion")
public class CompanionEntity {
	public final static String AD_TYPE_COMPANION = "COMPANION";
	
	/**
	 * Code is required, so a Companion element without it fails the whole read.
	 */
	@Element(name = "Code")
	private CodeEntity code;

	@Element(name = "CompanionClickThrough", required = false)
	private CompanionClickThroughEntity companionClickThrough;

	/**
	 * Inline list: CompanionClickTracking elements sit directly under Companion, and there may be
	 * none.
	 */
	@ElementList(entry = "CompanionClickTracking", inline = true, required = false)
	private List<CompanionClickTrackingEntity> companionClickTracking;

	/**
	 * Unlike the click-tracking list, Tracking entries are wrapped in a TrackingEvents element.
	 */
	@ElementList(entry = "Tracking", name = "TrackingEvents", required = false)
	private List<TrackingEntity> trackings;

	@Attribute(required = false)
	private String id;

	/**
	 * width and height have no required=false, so both must be present and parse as integers.
	 */
	@Attribute
	private int width;

	@Attribute
	private int height;

	@Attribute(required = false)
	private String resourceType;

	@Attribute(required = false)
	private String adSlotID;

	@Attribute(required = false)
	private String apiFramework;

	/**
	 * Optional int attributes stay 0 when absent, so 0 here cannot be told apart from a missing
	 * value.
	 */
	@Attribute(required = false)
	private int assetWidth;

	@Attribute(required = false)
	private int assetHeight;

	@Attribute(required = false)
	private int expandedWidth;

	@Attribute(required = false)
	private int expandedHeight;

	public CodeEntity getCode() {
		return code;
	}

	public CompanionClickThroughEntity getCompanionClickThrough() {
		return companionClickThrough;
	}

	public List<CompanionClickTrackingEntity> getCompanionClickTracking() {
		// A fresh empty list is returned on each call when the element had none.
		return companionClickTracking != null ? companionClickTracking : new ArrayList<CompanionClickTrackingEntity>();
	}

	public List<TrackingEntity> getTrackings() {
		return trackings != null ? trackings : new ArrayList<TrackingEntity>();
	}

	public String getId() {
		return id;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getAdSlotID() {
		return adSlotID;
	}

	public String getApiFramework() {
		return apiFramework;
	}

	public int getAssetWidth() {
		return assetWidth;
	}

	public int getAssetHeight() {
		return assetHeight;
	}

	public int getExpandedWidth() {
		return expandedWidth;
	}

	public int getExpandedHeight() {
		return expandedHeight;
	}


}
