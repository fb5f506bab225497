/*
 * Holds the Duration element's text exactly as read, neither trimmed nor parsed, unlike the
 * trimming text entities beside it.
 */
package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Duration")
public class DurationEntity {

    @Text(data = false)
    private String value;

    public String getValue() {
        return value;
    }
}
