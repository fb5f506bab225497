package com.brirevo.core.statistics;

import com.brirevo.core.listeners.AdIdProvider;

/**
 * Runs on the handler's thread. The device IFA keys the request; the AdIdProvider value goes into
 * the client info.
 */
class AdIdUploadTask implements Runnable {
	final AdIdCallback owner;
	final String deviceIfa;
	AdIdUploadTask(AdIdCallback owner, String deviceIfa) {
		this.owner = owner;
		this.deviceIfa = deviceIfa;
	}

	@Override
	public void run() {
		String adId = AdIdProvider.getAdId(owner.service);
		owner.service.uploadStatistics(deviceIfa, adId);
	}
}
