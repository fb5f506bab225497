/*
 * Maps a VAST MediaFile element onto fields through Simple XML annotations and converts the raw
 * strings when they are read. The delivery attribute becomes a Delivery constant, the MIME type
 * becomes a MediaFormat constant or null, and the text body becomes a URL with its spaces escaped.
 * Parsing needs delivery, type, width and height to be present.
 */
package com.brirevo.core.vast.v2;

import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "MediaFile")
public class MediaFileEntity {
    public enum Delivery {
        PROGRESSIVE("progressive"),
        STREAMING("streaming");

        private final String name;

        Delivery(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Each constant carries the MIME string it stands for; getType reaches VIDEO_XFLV and
     * VIDEO_XMSWMV only through its name-based fallback.
     */
    public enum MediaFormat {
        VIDEO_MP4("video/mp4"),
        VIDEO_WEBM("video/webm"),
        VIDEO_XFLV("video/x-flv"),
        VIDEO_XMSWMV("video/x-ms-wmv"),
        VIDEO_3GP("video/3gpp"),
        VIDEO_XMATROSKA("video/x-matroska");

        private final String name;

        MediaFormat(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    @Attribute(name = "delivery")
    private String delivery;

    @Attribute(name = "type")
    private String type;

    @Attribute(name = "width")
    private int width;

    @Attribute(name = "height")
    private int height;

    /**
     * The attribute is optional, so the field stays 0 when it is absent.
     */
    @Attribute(name = "bitrate", required = false)
    private int bitrate;

    @Text(data = true)
    private String value;

    public int getBitrate() {
        return bitrate;
    }

    public Delivery getDelivery() {
        // Upper-casing with a fixed locale makes "progressive" become PROGRESSIVE on every device;
        // any value other than progressive or streaming makes valueOf throw
        // IllegalArgumentException.
        return Delivery.valueOf(delivery.toUpperCase(Locale.ENGLISH));
    }

    public int getHeight() {
        return height;
    }

    public MediaFormat getType() {
        // These substring checks run in order and the first hit wins, so "video/mpeg4" gives
        // VIDEO_MP4 before the name fallback is tried.
        if (type.contains("mp4") || type.contains("mpeg4")) {
            return MediaFormat.VIDEO_MP4;
        }
        if (type.contains("3gp")) {
            return MediaFormat.VIDEO_3GP;
        }
        if (type.contains("mkv")) {
            return MediaFormat.VIDEO_XMATROSKA;
        }
        if (type.contains("webm")) {
            return MediaFormat.VIDEO_WEBM;
        }

        MediaFormat mediaFormat = null;

        // Fall back to matching the MIME type against the enum constant names, e.g. "video/x-flv" -> VIDEO_XFLV
        try {
            // For example, "video/x-ms-wmv" becomes VIDEO_XMSWMV, while "video/ogg" becomes
            // VIDEO_OGG, which is no constant, so the caught exception leaves the result null.
            String formatName = type
                    .replace("/", "_")
                    .replace("-", "");

            mediaFormat = MediaFormat.valueOf(formatName.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException ignored) {}

        return mediaFormat;
    }

    public String getValue() {
        // Whitespace around the CDATA text is trimmed first and inner spaces are then escaped, so
        // " a b.mp4 " becomes "a%20b.mp4".
        return value.trim().replace(" ", "%20");
    }

    public int getWidth() {
        return width;
    }
}
