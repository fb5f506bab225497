/*
 * Holds one CompanionClickTracking text and returns it without surrounding whitespace, or empty
 * when nothing was read.
 */
package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "CompanionClickTracking")
public class CompanionClickTrackingEntity {

    @Text(data = true, empty = "", required = false)
    private String value;

    public String getValue() {
        return value != null ? value.trim() : "";
    }

}
