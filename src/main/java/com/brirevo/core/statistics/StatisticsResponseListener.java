/*
 * Ends the statistics service when the aggregated-statistics request completes. Both the error and
 * the success path call stopSelf, so the service stops whatever the outcome.
 */
package com.brirevo.core.statistics;

import com.android.volley.VolleyError;
import com.brirevo.core.json.entity.AggregatedStatisticsResponseEntity;
import com.brirevo.core.network.ResponseListener;

class StatisticsResponseListener implements ResponseListener<AggregatedStatisticsResponseEntity> {
	final StatisticsService service;
	
	StatisticsResponseListener(StatisticsService service) {
		this.service = service;
	}
	
	@Override
	public void onError(VolleyError error) {
		// stopSelf() with no start id stops the service even if other start requests are still
		// pending.
		service.stopSelf();
	}
	
	@Override
	public void onSuccess(AggregatedStatisticsResponseEntity responseEntity) {

		responseEntity.getResultCode();
		responseEntity.getResultMessage();
		service.stopSelf();
	}
}
