/*
 * Maps the Duration element's text and returns it exactly as read, with no conversion to a time
 * unit.
 */
package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Duration")
public class DurationEntity {
	// kept as a plain string
	@Text(data = false)
	private String value;

	public String getValue() {
		return value;
	}
}
