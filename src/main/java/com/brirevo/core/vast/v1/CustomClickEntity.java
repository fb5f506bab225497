/*
 * Maps the required CustomClick text, written back as CDATA.
 */
package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "CustomClick")
public class CustomClickEntity {
	@Text(data = true)
	private String value;

	public String getValue() {
		return value;
	}
}
