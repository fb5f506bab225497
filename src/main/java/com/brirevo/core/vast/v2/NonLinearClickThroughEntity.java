/*
 * Reads the NonLinearClickThrough text, which may be CDATA or empty, and returns it trimmed, or an
 * empty string when no text was bound.
 */
package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "NonLinearClickThrough")
public class NonLinearClickThroughEntity {
    @Text(data = true, empty = "", required = false)
    private String value;

    public String getValue() {
        return value != null ? value.trim() : "";
    }
}
