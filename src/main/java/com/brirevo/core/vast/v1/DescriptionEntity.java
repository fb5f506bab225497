/*
 * Maps optional Description text; getValue returns null when the element has no text.
 */
package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Description")
public class DescriptionEntity {
	@Text(data = true, required = false)
	private String value;

	public String getValue() {
		return value;
	}
}
