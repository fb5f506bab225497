/*
 * A started service that uploads stored statistics on request. For the execute action,
 * onStartCommand runs a TargetingInfoTask on a new thread with an AdIdCallback. That callback
 * posts an AdIdUploadTask to a Handler, and the task calls uploadStatistics with the device IFA
 * and ad id. uploadStatistics packs client info and the stored fixed-time and countable statistics
 * into one request. A StatisticsResponseListener stops the service when that request ends.
 */
package com.brirevo.core.statistics;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.brirevo.core.AdManager;
import com.brirevo.core.database.ClientInfoStore;
import com.brirevo.core.json.entity.AggregatedStatisticsRequestEntity;
import com.brirevo.core.json.entity.ClientInfo;
import com.brirevo.core.json.entity.CountableStatistics;
import com.brirevo.core.json.entity.FixedTimeStatistics;
import com.brirevo.core.listeners.TargetingInfoTask;
import com.brirevo.core.listeners.TargetingMode;
import com.brirevo.core.network.ApiClient;

import java.util.List;

public class StatisticsService extends Service {
	private static final String TAG = StatisticsService.class.getName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Called from AdIdUploadTask on the handler's thread. Empty statistics lists turn into empty
	 * arrays, so a request is still sent carrying only the client info.
	 */
	final void uploadStatistics(String deviceIfa, String adId) {
		ApiClient apiClient = AdManager.getInstance(StatisticsService.this).getApiClient();

		ClientInfo clientInfo = ClientInfoStore.buildClientInfo(this, adId);
		
		List<FixedTimeStatistics> fixedTimeStatistics = FixedTimeStatistics.loadFixedTimeStatistics(this);
		List<CountableStatistics> countableStatistics = CountableStatistics.loadCountableStatistics(this);

		AggregatedStatisticsRequestEntity aggregatedStatistics = new AggregatedStatisticsRequestEntity(
				clientInfo,
				fixedTimeStatistics.toArray(new FixedTimeStatistics[0]),
				countableStatistics.toArray(new CountableStatistics[0]));
		
		apiClient.sendAggregatedStatistics(deviceIfa,
				aggregatedStatistics, new StatisticsResponseListener(StatisticsService.this));
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent
		if (intent != null && "action_execute_aggregated_statistics".equals(intent.getAction()))  {
			
			// new Handler() binds to the Looper of the thread running onStartCommand, so the
			// upload is posted back to that thread rather than run on the worker thread.
			Handler handler = new Handler();
			TargetingInfoTask targetingInfoTask = new TargetingInfoTask(this, TargetingMode.MODE_ADID_ONLY, new AdIdCallback(StatisticsService.this, handler));
			new Thread(targetingInfoTask).start();
		}
		else {
			// Unknown actions and the null intent of a sticky restart end here. stopSelf(startId)
			// stops the service only if no later start has arrived since.
			stopSelf(startId);
		}
		
		// START_STICKY asks the system to recreate the service after it is killed, passing a null
		// intent, which the branch above handles.
		return START_STICKY;
	}
}
