/*
 * Maps the VASTAdTagURI text and returns it as read, without trimming.
 */
package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "VASTAdTagURI")
public class VastAdTagUriEntity {
	@Text(data = false)
	private String value;

	public String getValue() {
		return value;
	}
}
