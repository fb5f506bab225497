/*
 * Binds an Extension element's optional type attribute and its text. Unlike most text entities
 * here, the value is returned untrimmed and may be null.
 */
package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Extension")
public class ExtensionEntity {

    @Attribute(required = false)
    private String type;

    @Text(required = false)
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
