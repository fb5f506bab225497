package com.brirevo.core.vast.v2;

import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "StaticResource")
public class StaticResourceEntity {

    public enum MediaFormat {
        IMAGE_JPEG,
        IMAGE_JPG,
        IMAGE_GIF,
        IMAGE_PNG,
        UNKNOWN
    }

    @Attribute(name = "creativeType")
    private String creativeType;

    /**
     * The text is trimmed on read. A missing value gives "", never null.
     */
    @Text(data = true, empty = "", required = false)
    private String value;

    /**
     * Matches the MIME type against the constant names, e.g. "image/png" -> IMAGE_PNG. A type that
     * names no constant gives UNKNOWN, never null.
     */
    public MediaFormat getCreativeType() {
        try {
            return MediaFormat.valueOf(creativeType.replace("/", "_").replace("-", "").toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return MediaFormat.UNKNOWN;
        }
    }

    public String getValue() {
        return value != null ? value.trim() : "";
    }
}
