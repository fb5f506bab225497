/*
 * Maps one Ad element, which needs an id attribute. Its InLine and Wrapper children are both
 * optional, so either getter may return null. VastXmlManager.isInline checks getInline.
 */
package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Ad")
public class AdEntity {
	@Attribute
	private String id;

	@Element(name = "InLine", required = false)
	private InLineEntity inline;

	@Element(name = "Wrapper", required = false)
	private WrapperEntity wrapper;

	public String getId() {
		return id;
	}

	public InLineEntity getInline() {
		return inline;
	}

	public WrapperEntity getWrapper() {
		return wrapper;
	}
}
