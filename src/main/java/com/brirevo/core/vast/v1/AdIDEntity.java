package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "AdID")
public class AdIDEntity {
	@Text(required = false)
	private String value;

	/**
	 * Surrounding whitespace and line breaks are removed from the text; an element without text
	 * gives null.
	 */
	public String getValue() {
		return value != null ? value.trim() : null;
	}
}
