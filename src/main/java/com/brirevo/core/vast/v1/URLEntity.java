package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "URL")
public class URLEntity {
	@Attribute(required = false)
	private String id;

	@Text
	private String value;

	public String getId() {
		return id;
	}

	public String getValue() {
	    // Strip surrounding whitespace and new lines and collapse "/./" segments.
		return value.trim().replace("/./", "/");
	}
}
