/*
 * Maps a VAST 2 Tracking element to an event enum and its tracking URL text. The constants carry
 * the attribute spelling in text, so getText gives back the form used in the XML.
 */
package com.brirevo.core.vast.v2;

import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "Tracking")
public class TrackingEntity {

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

        Event(final String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The attribute is required, so a parsed entity always has a non-null event string.
     */
    @Attribute(name = "event")
    private String event;

    /**
     * The text is trimmed on read. A missing value gives "", never null.
     */
    @Text(data = true, empty = "", required = false)
    private String value;

    /**
     * Case-insensitive, so "creativeView" gives CREATIVEVIEW. An event that names no constant
     * gives null.
     */
    public Event getEvent() {
        try {
            // Locale.ENGLISH keeps upper-casing independent of the device locale. In a Turkish
            // locale, for example, "i" would not become "I" and the constants would never match.
            return Event.valueOf(event.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getValue() {
        // The trim is done on every call, not stored.
        return value != null ? value.trim() : "";
    }
}
