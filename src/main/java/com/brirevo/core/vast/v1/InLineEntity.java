/*
 * Maps an InLine ad: the required AdSystem, AdTitle and Impression parts, plus optional
 * description, error, extensions, tracking, video, companion and non-linear parts. List getters
 * substitute an empty list for absent lists. getAdFormat inspects the video, companion and
 * non-linear parts to classify the ad. Values must be read only after the Persister in
 * VastXmlManager has filled the fields.
 */
package com.brirevo.core.vast.v1;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "InLine")
public class InLineEntity {
	private static final String TAG = InLineEntity.class.getName();
	
	/**
	 * Format categories produced by getAdFormat; getText gives the display form such as
	 * "LinearWithCompanion".
	 */
	public enum AdFormat {
		LINEAR("Linear"),
		LINEAR_WITH_COMPANION("LinearWithCompanion"),
		COMPANIONS("Companions"),
		NONLINEAR("NonLinear"),
		NONLINEAR_WITH_COMPANION("NonLinearWithCompanion");
		
		private final String text;

		AdFormat(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}

	/**
	 * AdSystem and AdTitle lack required=false, so an InLine without either fails to parse.
	 */
	@Element(name = "AdSystem")
	private AdSystemEntity adSystem;

	@Element(name = "AdTitle")
	private AdTitleEntity adTitle;

	@Element(name = "Description", required = false)
	private DescriptionEntity description;

	@Element(name = "Error", required = false)
	private ErrorEntity error;

	/**
	 * Extension entries are read from inside an Extensions wrapper element, unlike the inline
	 * Impression list.
	 */
	@ElementList(entry = "Extension", name = "Extensions", required = false)
	private List<ExtensionEntity> extensions;

	/**
	 * Impression elements sit directly under InLine; this list keeps the default required setting.
	 */
	@ElementList(entry = "Impression", inline = true)
	private List<ImpressionEntity> impressions;

	@ElementList(entry = "Tracking", name = "TrackingEvents", required = false)
	private List<TrackingEntity> trackings;

	@Element(name = "Video", required = false)
	private VideoEntity video;

	@Element(name = "CompanionAds", required = false)
	private CompanionAdsEntity companionAds;

	@Element(name = "NonLinearAds", required = false)
	private NonLinearAdsEntity nonLinearAds;

	public AdSystemEntity getAdSystem() {
		return adSystem;
	}

	public AdTitleEntity getAdTitle() {
		return adTitle;
	}

	public DescriptionEntity getDescription() {
		return description;
	}

	public ErrorEntity getError() {
		return error;
	}

	public List<ExtensionEntity> getExtensions() {
		// An absent list yields a new empty list each call, not a stored one.
		return extensions != null ? extensions : new ArrayList<ExtensionEntity>();
	}

	public List<ImpressionEntity> getImpressions() {
		return impressions != null ? impressions : new ArrayList<ImpressionEntity>();
	}

	public List<TrackingEntity> getTrackings() {
		return trackings != null ? trackings : new ArrayList<TrackingEntity>();
	}

	public VideoEntity getVideo() {
		return video;
	}

	public CompanionAdsEntity getCompanionAds() {
		return companionAds;
	}
	
	public NonLinearAdsEntity getNonLinearAds() {
		return nonLinearAds;
	}
	
	/**
	 * Determines the ad format from the contained video, companion and non linear ads.
	 * 
	 * @return the AdFormat, or null if none of the known combinations is present
	 */
	public AdFormat getAdFormat() {
		boolean hasVideo = video != null;
		// Companions count only when the list is non-empty, so an empty CompanionAds element
		// counts as no companions.
		boolean hasCompanionAds = companionAds != null && companionAds.getCompanions() != null && companionAds.getCompanions().size() > 0;
		boolean hasNonLinearAds = nonLinearAds != null && nonLinearAds.getNonLinears() != null && nonLinearAds.getNonLinears().size() > 0;

		// Recognized combinations:
		// Linear
		// Linear + Companions
		// Companions
		// Non Linear
		// Non Linear + Companions
		
		AdFormat format = null;
		// Video takes priority: a video with non-linear ads and companions yields
		// LINEAR_WITH_COMPANION, and the non-linear ads are ignored.
		if (hasVideo) {
			format = hasCompanionAds ? AdFormat.LINEAR_WITH_COMPANION : AdFormat.LINEAR;
		} else if (hasNonLinearAds) {		
			// Reached only without video; non-empty NonLinear entries decide between the two
			// non-linear formats.
			format = hasCompanionAds ? AdFormat.NONLINEAR_WITH_COMPANION : AdFormat.NONLINEAR;
		} else if (hasCompanionAds) {
			format = AdFormat.COMPANIONS;
		}		
		
		// Null when there is no video, no non-linear entries and no companions.
		return format;
	}
}
