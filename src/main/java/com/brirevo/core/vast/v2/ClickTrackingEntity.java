/*
 * Holds one ClickTracking text and returns it trimmed, with an empty string in place of missing
 * text.
 */
package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "ClickTracking")
public class ClickTrackingEntity {

    @Text(data = true, empty = "", required = false)
    private String value;

    public String getValue() {
        return this.value != null ? this.value.trim() : "";
    }
}
