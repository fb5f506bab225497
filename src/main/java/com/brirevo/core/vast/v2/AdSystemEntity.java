/*
 * Binds an AdSystem element's text and optional version attribute. Both are returned as read, and
 * either is null when absent, since nothing is trimmed or defaulted.
 */
package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "AdSystem")
public class AdSystemEntity {

    @Text(required = false)
    private String value;

    @Attribute(required = false)
    private String version;

    public String getValue() {
        return value;
    }

    public String getVersion() {
        return version;
    }

}
