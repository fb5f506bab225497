package com.brirevo.core.vast.v2;

import java.util.Locale;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

import com.brirevo.core.vast.v2.TrackingEntity.Event;

/**
 * Converts a Tracking event attribute to and from the Event enum.
 */
public class EventConverter implements Converter<Event> {

    private static final String ATTRIBUTE_NAME = "event";

    @Override
    public Event read(InputNode node) throws Exception {
        // Matches the upper-cased attribute against the enum constant names, so the text form
        // that write emits reads back. An unknown name makes valueOf throw IllegalArgumentException.
        return Event.valueOf(node.getAttribute(ATTRIBUTE_NAME).getValue().toUpperCase(Locale.ENGLISH));
    }

    @Override
    public void write(OutputNode node, Event event) {
        // Writes the event's text form, not its constant name.
        node.setAttribute(ATTRIBUTE_NAME, event.getText());
    }

}
