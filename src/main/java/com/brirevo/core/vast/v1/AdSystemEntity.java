/*
 * Maps an AdSystem element: its text is required and its version attribute is optional, so
 * getVersion may return null.
 */
package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "AdSystem")
public class AdSystemEntity {
	@Text
	private String value;
	@Attribute(required = false)
	private String version;

	public String getValue() {
		return value;
	}

	public String getVersion() {
		return version;
	}
}
