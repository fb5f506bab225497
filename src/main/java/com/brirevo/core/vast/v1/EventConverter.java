package com.brirevo.core.vast.v1;

import java.util.Locale;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

import com.brirevo.core.vast.v1.TrackingEntity.Event;

public class EventConverter implements Converter<Event> {
	private static final String ATTRIBUTE_NAME = "event";

	@Override
	public Event read(InputNode node) throws Exception {
		// Matches the upper-cased attribute against enum constant names, so the text form that
		// write emits reads back; a value that names no constant throws IllegalArgumentException.
		return Event.valueOf(node.getAttribute(ATTRIBUTE_NAME).getValue().toUpperCase(Locale.ENGLISH));
	}

	@Override
	public void write(OutputNode node, Event value) {
		// Writing emits getText(), not the constant name.
		node.setAttribute(ATTRIBUTE_NAME, value.getText());
	}
}
