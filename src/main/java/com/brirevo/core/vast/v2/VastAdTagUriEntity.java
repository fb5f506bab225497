/*
 * Binds the VASTAdTagURI element's text and returns it without surrounding whitespace.
 */
package com.brirevo.core.vast.v2;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "VASTAdTagURI")
public class VastAdTagUriEntity {
    @Text(data = false)
    private String value;

    public String getValue() {
        return value.trim();
    }
}
