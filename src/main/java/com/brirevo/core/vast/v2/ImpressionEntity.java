/*
 * Binds an Impression element's optional id attribute and its text. The text is returned trimmed,
 * or as an empty string when absent, while a missing id stays null.
 */
package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Impression")
public class ImpressionEntity {

    @Attribute(required = false)
    private String id;

    @Text(data = true, empty = "", required = false)
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value != null ? value.trim() : "";
    }
}
