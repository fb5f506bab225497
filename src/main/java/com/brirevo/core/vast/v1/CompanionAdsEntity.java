/*
 * Maps a companion ads element. It holds its Companion entries directly, with no wrapper element,
 * and has an optional required attribute. Both getters supply defaults when values are missing: an
 * empty list, or NONE.
 */
package com.brirevo.core.vast.v1;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Companions")
public class CompanionAdsEntity {
	public enum RequiredType {
		ALL("all"),
		ANY("any"),
		NONE("none");
		
		private final String text;

		RequiredType(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}
	
	@Attribute(required = false)
	private String required;

	@ElementList(entry = "Companion", inline = true)
	private List<CompanionEntity> companions = null;

	public List<CompanionEntity> getCompanions() {
		// A missing list gives a new empty list on each call, so additions to it are not kept.
		return companions != null ? companions : new ArrayList<CompanionEntity>();
	}
	
	public RequiredType getRequired() {
		// The attribute is upper-cased and matched to a constant name. For example, "all" gives
		// ALL and an absent attribute gives NONE, while a value such as "some" throws
		// IllegalArgumentException.
		return required != null ? RequiredType.valueOf(required.toUpperCase()) : RequiredType.NONE;
	}
}
