/*
 * Binds an element holding repeated Companion entries and a required attribute. getRequired maps
 * that attribute onto RequiredType, and getCompanions returns a fresh empty list when there were
 * no entries.
 */
package com.brirevo.core.vast.v2;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Companions")
public class CompanionAdsEntity {

    public enum RequiredType {
        ALL("all"), ANY("any"), NONE("none");

        private final String text;

        RequiredType(final String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    @Attribute(required = false)
    private String required;

    @ElementList(entry = "Companion", inline = true, required = false)
    private List<CompanionEntity> companions = null;

    public List<CompanionEntity> getCompanions() {
        return companions != null ? companions : new ArrayList<CompanionEntity>();
    }

    /**
     * Upper-cases the attribute and matches it to the constant names, so all gives ALL. A missing
     * attribute gives NONE, and any other text makes valueOf throw IllegalArgumentException.
     */
    public RequiredType getRequired() {
        return required != null ? RequiredType.valueOf(required.toUpperCase()) : RequiredType.NONE;
    }

}
