/*
 * Binds an Ad element to its id attribute and to optional InLine and Wrapper children. A getter
 * returns null for a child that was absent, so callers test which one is set.
 */
package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Ad")
public class AdEntity {

    /**
     * Required by default, so an Ad without an id attribute fails to deserialize.
     */
    @Attribute
    private String id;

    @Element(name = "InLine", required = false)
    private InLineEntity inline;

    @Element(name = "Wrapper", required = false)
    private WrapperEntity wrapper;

    public String getId() {
        return id;
    }

    public InLineEntity getInline() {
        return inline;
    }

    public WrapperEntity getWrapper() {
        return wrapper;
    }
}
