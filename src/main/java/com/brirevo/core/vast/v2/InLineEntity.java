/*
 * Binds an InLine element: required AdSystem, AdTitle and Creatives, plus optional description,
 * error, extensions and impressions. getAdFormat scans the creatives to pick the AdFormat constant
 * that describes the ad, calling LinearEntity.getSkipOffset to single out a skippable linear ad.
 * The list getters return a fresh empty list for absent optional lists.
 */
package com.brirevo.core.vast.v2;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "InLine")
public class InLineEntity {

    /**
     * getText gives each constant a display name, while getAdFormat returns the constants and
     * never reads that text.
     */
    public enum AdFormat {
        LINEAR("Linear"),
        NONLINEAR("NonLinear"),
        LINEAR_WITH_COMPANION("LinearWithCompanion"),
        NONLINEAR_WITH_COMPANION("NonLinearWithCompanion"),
        COMPANIONS("Companions"),
        LINEAR_SKIPPABLE("LinearSkippable");

        private final String text;

        AdFormat(final String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private static final String TAG = InLineEntity.class.getName();

    /**
     * AdSystem, AdTitle and Creatives keep Simple XML's default required setting, so an InLine
     * missing any of them fails to deserialize.
     */
    @Element(name = "AdSystem")
    private AdSystemEntity adSystem;

    @Element(name = "AdTitle")
    private AdTitleEntity adTitle;

    @ElementList(entry = "Creative", name = "Creatives")
    private List<CreativeEntity> creatives;

    @Element(name = "Description", required = false)
    private DescriptionEntity description;

    @Element(name = "Error", required = false)
    private ErrorEntity error;

    @ElementList(entry = "Extension", name = "Extensions", required = false)
    private List<ExtensionEntity> extensions;

    @ElementList(entry = "Impression", inline = true, required = false)
    private List<ImpressionEntity> impressions;

    /**
     * Collects the Linear, CompanionAds and NonLinearAds found across all creatives, then picks a
     * format: Linear takes precedence over NonLinear, and companions combine with either. Example:
     * a Linear with skipoffset 00:00:05 plus an empty CompanionAds gives LINEAR_SKIPPABLE; with
     * one Companion it gives LINEAR_WITH_COMPANION. Returns null when nothing qualifies.
     */
    public AdFormat getAdFormat() {
        LinearEntity linear = null;
        CompanionAdsEntity companionAds = null;
        NonLinearAdsEntity nonLinearAds = null;
        // Later creatives overwrite earlier ones, so when two creatives both carry Linear, the
        // last one decides skippability.
        for (CreativeEntity creative : creatives) {
            if (creative.getLinear() != null) {
                linear = creative.getLinear();
            }
            if (creative.getCompanionAds() != null) {
                companionAds = creative.getCompanionAds();
            }
            if (creative.getNonLinearAds() != null) {
                nonLinearAds = creative.getNonLinearAds();
            }
        }

        boolean isDefinedLinear = linear != null;
        // The size test means a CompanionAds or NonLinearAds element that is present but holds no
        // entries counts as not defined.
        boolean isDefinedCompanions = companionAds != null && companionAds.getCompanions() != null && companionAds.getCompanions().size() > 0;
        boolean isDefinedNonLinear = nonLinearAds != null && nonLinearAds.getNonLinears() != null && nonLinearAds.getNonLinears().size() > 0;

        AdFormat adFormat = null;
        if (isDefinedLinear) {
            // Companions outrank skippability: a linear ad with companions is
            // LINEAR_WITH_COMPANION even when its skip offset is positive, so no constant
            // expresses both.
            adFormat = isDefinedCompanions ? AdFormat.LINEAR_WITH_COMPANION : (linear.getSkipOffset() > 0 ? AdFormat.LINEAR_SKIPPABLE : AdFormat.LINEAR);
        } else if (isDefinedNonLinear) {
            adFormat = isDefinedCompanions ? AdFormat.NONLINEAR_WITH_COMPANION : AdFormat.NONLINEAR;
        } else if (isDefinedCompanions) {
            adFormat = AdFormat.COMPANIONS;
        }


        return adFormat;
    }

    public AdSystemEntity getAdSystem() {
        return adSystem;
    }

    public AdTitleEntity getAdTitle() {
        return adTitle;
    }

    public List<CreativeEntity> getCreatives() {
        return creatives != null ? creatives : new ArrayList<CreativeEntity>();
    }

    public DescriptionEntity getDescription() {
        return description;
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

}
