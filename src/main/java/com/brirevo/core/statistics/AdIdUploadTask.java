package com.brirevo.core.statistics;

import com.brirevo.core.listeners.AdIdProvider;

/**
 * Runs on the handler's thread. The AdIdProvider value is passed as channelId, separate from the
 * adId argument.
 */
class AdIdUploadTask implements Runnable {
	final AdIdCallback owner;
	final String adId;
	AdIdUploadTask(AdIdCallback owner, String adId) {
		this.owner = owner;
		this.adId = adId;
	}

	@Override
	public void run() {
		String channelId = AdIdProvider.getAdId(owner.service);
		owner.service.uploadStatistics(adId, channelId);
	}
}
