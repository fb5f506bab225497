/*
 * Root element mapping: Ad entries sit directly under VideoAdServingTemplate. getAds returns an
 * empty list when there are none.
 */
package com.brirevo.core.vast.v1;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "VideoAdServingTemplate")
public class VideoAdServingTemplateEntity {
	@ElementList(entry = "Ad", inline = true)
	private List<AdEntity> ad;

	public List<AdEntity> getAds() {
		return ad != null ? ad : new ArrayList<AdEntity>();
	}
}
