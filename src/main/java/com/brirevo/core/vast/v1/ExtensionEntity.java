/*
 * Maps an Extension element. Both the type attribute and the text are optional, so each getter may
 * return null.
 */
package com.brirevo.core.vast.v1;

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
