/*
 * Wraps the single required URL child of a ClickThrough element.
 */
package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ClickThrough")
public class ClickThroughEntity {
	@Element(name = "URL")
	private URLEntity url;

	public URLEntity getUrl() {
		return url;
	}
}
