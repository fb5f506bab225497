/*
 * Maps an Impression element: an optional id attribute and one required URL child, whose value
 * comes back trimmed.
 */
package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Impression")
public class ImpressionEntity {
	@Attribute(required = false)
	private String id;

	@Element(name = "URL")
	private URLEntity url;

	public String getId() {
		return id;
	}

	public URLEntity getUrl() {
		return url;
	}
}
