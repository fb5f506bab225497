/*
 * Maps a NonLinear XML element, read with Simple XML, to typed getters. The raw attributes stay
 * strings, and the getters turn them into an enum, a count of seconds or a non-null list.
 */
package com.brirevo.core.vast.v1;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "NonLinear")
public class NonLinearEntity {
	public enum ResourceType {
		STATIC,
		OTHER
	}

	@Attribute(required = false)
	private String id;

	/**
	 * Width and height are required attributes, so an element without them fails to parse rather
	 * than giving 0.
	 */
	@Attribute
	private int width;

	@Attribute
	private int height;

	@Attribute(required = false)
	private String resourceType;

	@Attribute(required = false)
	private String creativeType;

	@Attribute(required = false)
	private String minSuggestedDuration;

	/**
	 * The resource URL of a static nonlinear; optional.
	 */
	@Element(name = "URL", required = false)
	private URLEntity url;

	@Element(name = "NonLinearClickThrough", required = false)
	private NonLinearClickThroughEntity nonLinearClickThrough;

	@ElementList(entry = "NonLinearClickTracking", inline = true, required = false)
	private List<NonLinearClickTrackingEntity> nonLinearClickTracking;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Case-insensitive. A missing or unknown resource type gives OTHER, never null.
	 */
	public ResourceType getResourceType() {
		// A missing attribute throws NullPointerException at toUpperCase. The broad
		// RuntimeException catch turns that into OTHER, along with an unknown name.
		try {
			return ResourceType.valueOf(resourceType.toUpperCase(Locale.ENGLISH));
		} catch (RuntimeException ex) {
			return ResourceType.OTHER;
		}
	}

	public String getCreativeType() {
		return creativeType;
	}

	/**
	 * The "hh:mm:ss" attribute in seconds, 0 when absent or unreadable.
	 */
	public int getMinSuggestedDuration() {
		int duration = 0;

		if (minSuggestedDuration != null) {
			// "kk" is the 1–24 hour field. The formatter and the GregorianCalendar both use the
			// default time zone, so the parsed fields come back unchanged. For example, "01:02:03"
			// gives 1*3600 + 2*60 + 3 = 3723.
			DateFormat simpleDateFormat = new SimpleDateFormat("kk:mm:ss", Locale.getDefault());
			Date date = null;
			try {
				date = simpleDateFormat.parse(minSuggestedDuration);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null) {
				Calendar calendar = new GregorianCalendar();
				calendar.setTime(date);
				duration = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
			}
		}

		return duration;
	}

	public URLEntity getUrl() {
		return url;
	}

	public NonLinearClickThroughEntity getNonLinearClickThrough() {
		return nonLinearClickThrough;
	}

	public List<NonLinearClickTrackingEntity> getNonLinearClickTracking() {
		// When the list is absent, each call returns a new empty list, so adding to it changes
		// nothing stored in the entity.
		return nonLinearClickTracking != null ? nonLinearClickTracking : new ArrayList<NonLinearClickTrackingEntity>();
	}
}
