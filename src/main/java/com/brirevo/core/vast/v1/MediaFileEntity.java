/*
 * Maps a MediaFile element with required delivery, bitrate, size and type attributes and a URL
 * child. It converts the delivery and MIME type strings into enums when read.
 */
package com.brirevo.core.vast.v1;

import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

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
			return this.name;
		}
	}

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
			return this.name;
		}
	}

	@Attribute(name = "delivery")
	private String delivery;

	@Attribute(name = "bitrate")
	private int bitrate;

	@Attribute(name = "width")
	private int width;

	@Attribute(name = "height")
	private int height;

	@Attribute(name = "type")
	private String type;

	@Element(name = "URL")
	private URLEntity url;

	public int getBitrate() {
		return bitrate;
	}

	public Delivery getDelivery() {
		// Upper-cases the attribute to match a constant: "progressive" gives PROGRESSIVE, and an
		// unknown value throws IllegalArgumentException.
		return Delivery.valueOf(delivery.toUpperCase(Locale.ENGLISH));
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Substring checks run in order, so "video/mp4" and "video/mpeg4" give VIDEO_MP4, and
	 * "video/webm" reaches the webm branch. Other types fall through to name matching.
	 */
	public MediaFormat getType() {
		MediaFormat format = null;
		
		// partial mime type recognition for the common formats
		if (type.contains("mp4") || type.contains("mpeg4")) {
			format = MediaFormat.VIDEO_MP4;
		} else if (type.contains("3gp")) {
			format = MediaFormat.VIDEO_3GP;
		} else if (type.contains("mkv")) {
			format = MediaFormat.VIDEO_XMATROSKA;
		} else if (type.contains("webm")) {
			format = MediaFormat.VIDEO_WEBM;
		} else {
			// replace special characters before enum usage
			String fixedType = type.replace("/", "_").replace("-", "");
			// For example, "video/x-ms-wmv" becomes "video_xmswmv", then VIDEO_XMSWMV.
			// "video/quicktime" becomes VIDEO_QUICKTIME, matches nothing, and returns null.
			try {
				format = MediaFormat.valueOf(fixedType.toUpperCase(Locale.ENGLISH));								
			} catch (IllegalArgumentException ex) {
				// not found, leave null
			}
		}
		return format;
	}

	public URLEntity getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}
}
