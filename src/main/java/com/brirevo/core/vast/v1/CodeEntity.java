/*
 * Maps the required Code text, written back as CDATA.
 */
package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Code")
public class CodeEntity {
	@Text(data = true)
	private String value;

	public String getValue() {
		return value;
	}
}
