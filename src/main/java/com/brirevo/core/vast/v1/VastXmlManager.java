/*
 * Parses a VAST XML string into a VideoAdServingTemplateEntity and keeps the last successful
 * result for getVast. isInline checks a parsed tag for inline ads.
 */
package com.brirevo.core.vast.v1;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class VastXmlManager {
	private static final String TAG = VastXmlManager.class.getName();

	/**
	 * Null until parseVastXml succeeds at least once.
	 */
	private VideoAdServingTemplateEntity vast;

	public VideoAdServingTemplateEntity getVast() {
		return vast;
	}

	public boolean isInline(VideoAdServingTemplateEntity vastTag) {
		boolean isInLine = false;

		// True when any Ad has an InLine child. An empty ad list returns false.
		for (AdEntity adEntity : vastTag.getAds()) {
			if (adEntity.getInline() != null) {
				isInLine = true;
				break;
			}
		}

		return isInLine;
	}

	public void parseVastXml(String xml) {		
		Serializer serializer = new Persister();
		try {
			// Non-strict reading, the false argument, skips elements and attributes that no entity
			// maps, instead of failing.
			vast = serializer.read(VideoAdServingTemplateEntity.class, xml, false);			
		} catch (Exception e) {
			// vast stays unchanged when parsing fails
			e.printStackTrace();
		}
	}
}
