/*
 * Reads one NonLinearClickTracking text, which may be empty, and returns it trimmed, or "" when
 * nothing was bound.
 */
package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "NonLinearClickTracking")
public class NonLinearClickTrackingEntity {
    @Text(data = true, empty = "", required = false)
    private String value;

    public String getValue() {
        return value != null ? value.trim() : "";
    }
}
