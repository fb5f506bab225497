/*
 * Binds a Creative element with optional id, adId and sequence attributes and optional Linear,
 * CompanionAds and NonLinearAds children. getCreativeType classifies the creative by which child
 * is present, using a fixed precedence.
 */
package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Creative")
public class CreativeEntity {

    /**
     * The text values match the XML element names, but getCreativeType returns the constants
     * themselves.
     */
    public enum CreativeType {
        LINEAR("Linear"), NONLINEAR("NonLinear"), COMPANIONS("Companions");

        private final String text;

        CreativeType(final String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    @Attribute(required = false)
    private String adId;

    @Attribute(required = false)
    private String id;

    /**
     * sequence is kept as raw text, and nothing here parses it as a number.
     */
    @Attribute(required = false)
    private String sequence;

    @Element(name = "Linear", required = false)
    private LinearEntity linear = null;

    @Element(name = "CompanionAds", required = false)
    private CompanionAdsEntity companionAds = null;

    @Element(name = "NonLinearAds", required = false)
    private NonLinearAdsEntity nonLinearAds = null;

    public String getAdId() {
        return adId;
    }

    public CompanionAdsEntity getCompanionAds() {
        return companionAds;
    }

    /**
     * Checks Linear, then CompanionAds, then NonLinearAds, and reports the first that is present.
     * A creative holding both Linear and CompanionAds therefore reads as LINEAR, and one holding
     * none of them gives null.
     */
    public CreativeType getCreativeType() {
        return getLinear() != null ? CreativeType.LINEAR : getCompanionAds() != null ? CreativeType.COMPANIONS : getNonLinearAds() != null ? CreativeType.NONLINEAR : null;
    }

    public String getId() {
        return id;
    }

    public LinearEntity getLinear() {
        return linear;
    }

    public NonLinearAdsEntity getNonLinearAds() {
        return nonLinearAds;
    }

    public String getSequence() {
        return sequence;
    }

}
