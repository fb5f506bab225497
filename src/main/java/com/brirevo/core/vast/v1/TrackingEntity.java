package com.brirevo.core.vast.v1;

import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Tracking")
public class TrackingEntity {
	/**
	 * The constant names match the V2 ones, so V1 trackings are found through the V2 events.
	 */
	public enum Event {
		CREATIVEVIEW("creativeView"),
		START("start"),
		FIRSTQUARTILE("firstQuartile"),
		MIDPOINT("midpoint"),
		THIRDQUARTILE("thirdQuartile"),
		COMPLETE("complete"),
		MUTE("mute"),
		UNMUTE("unmute"),
		PAUSE("pause"),
		RESUME("resume"),
		FULLSCREEN("fullscreen"),
		CLOSE("close"),
		SKIP("skip");

		private final String text;

		Event(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}

	@Attribute(name = "event")
	private String event;

	/**
	 * The URL child is required for parsing.
	 */
	@Element(name = "URL")
	private URLEntity url;

	/**
	 * Case-insensitive; an event that names no constant gives null.
	 */
	public Event getEvent() {
		try {
			return Event.valueOf(event.toUpperCase(Locale.ENGLISH));
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}

	public URLEntity getUrl() {
		return url;
	}
}
