/*
 * Wraps the single required URL child of a ClickTracking element.
 */
package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ClickTracking")
public class ClickTrackingEntity {
	@Element(name = "URL")
	private URLEntity url;

	public URLEntity getUrl() {
		return url;
	}
}
