package com.brirevo.core.statistics;

import android.os.Handler;

import com.brirevo.core.json.entity.PublicUserInfo;
import com.brirevo.core.json.entity.enums.PublicUserInfoString;
import com.brirevo.core.listeners.TargetingCallback;

/**
 * Bridges the targeting task and the service: it takes the device IFA and moves the upload onto
 * the handler's thread.
 */
class AdIdCallback implements TargetingCallback {
	final StatisticsService service;
	final Handler handler;

	AdIdCallback(StatisticsService service, Handler handler) {
		this.service = service;
		this.handler = handler;
	}
	
	@Override
	public void onTargetingInfo(PublicUserInfo info) {
		String deviceIfa = info.getStringInfo(PublicUserInfoString.DEVICE_IFA);
		handler.post(new AdIdUploadTask(this, deviceIfa));
	}
}
