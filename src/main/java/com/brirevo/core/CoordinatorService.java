/*
 * Service and static helpers that drive the ad network requests: login, channel-id lookup, invoker
 * validation and ad fetching. Each start method logs, reads the advertising id and runs a
 * TargetingInfoTask on a new thread. The task's callback holds the request arguments and a Handler
 * bound to the calling thread. The execute methods build a ClientInfo and send the request through
 * the ApiClient of the shared AdManager, with a response handler that carries the publisher and
 * resource ids. Login retry timing is kept in preferences as the last login time, the last attempt
 * time and an attempt counter. Delayed logins come back into onStartCommand as an intent.
 */
package com.brirevo.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.brirevo.core.cache.AdSpecStore;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.database.ClientInfoStore;
import com.brirevo.core.database.InvokerDao;
import com.brirevo.core.invoker.InvokerValidator;
import com.brirevo.core.json.entity.AdSpec;
import com.brirevo.core.json.entity.AppSettings;
import com.brirevo.core.json.entity.ChannelIdRequestEntity;
import com.brirevo.core.json.entity.ClientInfo;
import com.brirevo.core.json.entity.GetAdParams;
import com.brirevo.core.json.entity.GetAdRequestEntity;
import com.brirevo.core.json.entity.Invoker;
import com.brirevo.core.json.entity.LoginRequestEntity;
import com.brirevo.core.json.entity.PublicUserInfo;
import com.brirevo.core.json.entity.enums.AppSettingsInteger;
import com.brirevo.core.listeners.AdIdProvider;
import com.brirevo.core.listeners.TargetingInfoTask;
import com.brirevo.core.listeners.TargetingMode;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.logging.PreferencesStore;
import com.brirevo.core.network.ApiClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoordinatorService extends Service {

	private static final String TAG = CoordinatorService.class.getName();

	// Возвращает время (в милисекундах), через которое необходимо запустить повторную попытку логина
	private static long getReconnectDelay(Context context, boolean retryAfterSuccess) {
		AppSettings settings = AppSettingsCache.getSettings(context);
		// Settings hold minutes, and multiplying by 1000 * 60 gives milliseconds, so 30 becomes
		// 1,800,000. Settings must already be cached, since the result is used without a null
		// check.
		return retryAfterSuccess ?
				settings.getIntegerSetting(AppSettingsInteger.LOGIN_RECONNECT_TIMEOUT_SUCCESS) * 1000 * 60:
				settings.getIntegerSetting(AppSettingsInteger.LOGIN_RECONNECT_TIMEOUT_FAILURE) * 1000 * 60;
	}

	/**
	 * Uses the application context and asks only for the advertising id. new Handler() binds to
	 * the calling thread's Looper, so this must run on a thread that has one, such as the main
	 * thread.
	 */
	public static void startLoginRequest(Context context, final String publisherId, final String resourceId) {
		FileLogger.log(context, "startLoginRequestDirect()");

		final String adId = AdIdProvider.getAdId(context.getApplicationContext());
		final Handler mainLoop = new Handler();

		TargetingInfoTask targetingInfoTask = new TargetingInfoTask(
				context.getApplicationContext(),
				TargetingMode.MODE_ADID_ONLY,
				new LoginTargetingCallback(mainLoop, context, adId, publisherId, resourceId));
		new Thread(targetingInfoTask).start();
	}

	/**
	 * Requests full targeting info (MODE_FULL), unlike the other start methods, which ask only for
	 * the ad id. The callback carries the video details and the autoplay flag.
	 */
	public static void startGetAdShowImmediatelyRequest(Context context, String publisherId, final String resourceId,
                                                        final String videoId, final String videoTitle, final Boolean autoplay, final Integer videoPosition, final Boolean livestream) {
		FileLogger.log(context, "startGetAdShowImmediatelyRequestDirect()");

		final String adId = AdIdProvider.getAdId(context);
		final Handler mainLoop = new Handler();

		TargetingInfoTask targetingInfoTask = new TargetingInfoTask(
				context, TargetingMode.MODE_FULL,
				new GetAdShowCallback(mainLoop, context, adId, publisherId, resourceId, videoId, videoTitle, autoplay, videoPosition, livestream));
		new Thread(targetingInfoTask).start();
	}

	/**
	 * Same pattern with MODE_ADID_ONLY. All video fields may be null, as startAdRequest passes
	 * them.
	 */
	public static void startValidateInvokerRequest(Context context, final String publisherId, final String resourceId,
                                                   final String videoId, final String videoTitle, final Integer videoPosition, final Boolean livestream) {
		FileLogger.log(context, "startValidateInvokerRequestDirect()");

		final String adId = AdIdProvider.getAdId(context);
		final Handler mainLoop = new Handler();

		TargetingInfoTask targetingInfoTask = new TargetingInfoTask(
				context, TargetingMode.MODE_ADID_ONLY,
				new ValidateTargetingCallback(mainLoop, context, adId, publisherId, resourceId, videoId,
						videoTitle, videoPosition, livestream));
		new Thread(targetingInfoTask).start();
	}

	// Возвращает true, если со времени последней попытки отправки login запроса прошло
	// достаточно времени, и следует отправить новый запрос
	final boolean isLoginRetryDue() {
		PreferencesStore preferences =
				AdManager.getInstance(this).getPreferences();
		AppSettings settings = AppSettingsCache.getSettings(this);
		long lastLoginTime = preferences.getLastLoginTime();
		long lastLoginAttemptTime = preferences.getLastLoginAttemptTime();
		int loginAttemptCounter = preferences.getLoginAttemptCounter();
		long successDelay = getReconnectDelay(this, true);
		long failureDelay = getReconnectDelay(this, false);
		int maxReconnectFailuresCount = settings.getIntegerSetting(AppSettingsInteger.LOGIN_MAX_RECONNECT_FAILURES_COUNT);
		// After a failed attempt (an attempt time newer than the last success) with fewer failures
		// than the maximum, a retry is due failureDelay after that attempt; otherwise it is due
		// successDelay after the last success. Example: with a 60 min success delay, a 5 min
		// failure delay and a maximum of 3, a success at t=0 followed by an attempt at t=30 with
		// counter 1 gives a due time of t=35.
		return new Date().getTime() >=
				(lastLoginTime < lastLoginAttemptTime && loginAttemptCounter < maxReconnectFailuresCount ?
						lastLoginAttemptTime + failureDelay :
						lastLoginTime + successDelay);
	}

	/**
	 * An ad request begins with invoker validation; the video arguments are passed as null.
	 */
	public static void startAdRequest(Context context, final String publisherId, final String resourceId) {
		startValidateInvokerRequest(context, publisherId, resourceId, null, null, null, null);
	}

	static void executeGetAdRequest(Context context, String accessToken, String adId, PublicUserInfo publicUserInfo,
                                    final String publisherId, final String resourceId, final String videoId, final String videoTitle, final Boolean autoplay, final Integer videoPosition, final Boolean livestream) {

		// Запрашиваю новые объявления для категорий, в локальном кеше которых не больше
		// AD_CACHE_CATEGORIES объявлений
		AppSettings settings = AppSettingsCache.getSettings(context);
		AdManager adManager = AdManager.getInstance(context);
		ApiClient apiClient = adManager.getApiClient();
		AdSpecStore adCache = adManager.getAdCache();
		ClientInfo clientInfo = ClientInfoStore.buildClientInfo(context, adId);
		clientInfo.setPublisherId(publisherId);
		clientInfo.setResourceId(resourceId);
		// The invoker is read from the store by publisherId and used without a check, so it must
		// have been saved earlier.
		Invoker invoker = InvokerDao.getInvoker(context, publisherId);
		String[] categories = invoker.getCategories();
		int categoriesCacheMaxSize = settings.getIntegerSetting(AppSettingsInteger.AD_CACHE_CATEGORIES);
		List<String> categoriesToRequest = new ArrayList<String>();
		for (String category : categories) {
			List<AdSpec> specs = adCache.getSpecList(category);
			// A category is requested while its cache holds at most AD_CACHE_CATEGORIES specs.
			// With a limit of 2, a category holding 2 cached specs is still requested and one
			// holding 3 is not.
			if (specs.size() <= categoriesCacheMaxSize)
				categoriesToRequest.add(category);
		}

		// When every category is full, no request is sent and nothing is reported back.
		if (categoriesToRequest.size() == 0) return;

		// Each call asks for exactly one item, in the fixed vast format.
		Integer numberOfItems = 1;
		Integer timeout = settings.getIntegerSetting(AppSettingsInteger.GETAD_TIMEOUT);
		GetAdParams parameters = new GetAdParams(
				categoriesToRequest.toArray(new String[0]),
				"vast",
				numberOfItems,
				publisherId,
				timeout,
				videoId,
				videoTitle,
				autoplay,
				videoPosition,
				livestream);

		apiClient.sendGetAd(accessToken, new GetAdRequestEntity(clientInfo, parameters, publicUserInfo),
				new GetAdCallback(context, publisherId, clientInfo, adCache, resourceId));
	}

	/**
	 * Validates a new Invoker built only from the publisher and resource ids. The video details go
	 * only to ValidateInvokerCallback.
	 */
	static void executeValidateInvokerRequest(Context context, String accessToken,
											   final String adId, String publisherId, final String resourceId, final String videoId, final String videoTitle, final Integer videoPosition, final Boolean livestream) {
		FileLogger.log(context, "executeValidateInvokerRequest()");
		Invoker invoker = new Invoker(publisherId, resourceId);
		InvokerValidator invokerValidator = new InvokerValidator(adId,
				invoker);
		invokerValidator.validateInvoker(context, accessToken,
				new ValidateInvokerCallback(context, videoId, videoTitle, videoPosition, livestream, publisherId, resourceId));
	}

	// for login retry
	static void scheduleLoginDelayed(Context context, final String publisherId, final String resourceId, boolean loginSucceeded) {
		Intent intent = new Intent(context, CoordinatorService.class);
		intent.setAction("action_execute_login_delayed");
		intent.putExtra("publisher_id", publisherId);
		intent.putExtra("resource_id", resourceId);
		// Any alarm for an equal intent is cancelled before the new time is set, so repeated calls
		// leave at most one delayed login scheduled.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		// Определить по сохранённым настройкам, когда последний раз было выполнено подключение к серверу,
		// и на основе этой информации отложить запуск логина.
		PreferencesStore preferences =
				AdManager.getInstance(context).getPreferences();
		AppSettings settings = AppSettingsCache.getSettings(context);
		long lastLoginTime = preferences.getLastLoginTime();
		long lastLoginAttemptTime = preferences.getLastLoginAttemptTime();
		int loginAttemptCounter = preferences.getLoginAttemptCounter();
		long successDelay = getReconnectDelay(context, true);
		long failureDelay = getReconnectDelay(context, false);
		int maxReconnectFailuresCount = settings.getIntegerSetting(AppSettingsInteger.LOGIN_MAX_RECONNECT_FAILURES_COUNT);
		// Uses the same retry branch as isLoginRetryDue, but after a success or too many failures
		// it waits for the later of successDelay after the last success and failureDelay after the
		// last attempt. Example: with a success at t=0 (60 min delay) and an attempt at t=50 (5
		// min delay) after the counter reached the maximum, max(60, 55) gives t=60. RTC_WAKEUP
		// wakes the device at that wall-clock time.
		alarmManager.set(AlarmManager.RTC_WAKEUP, lastLoginTime < lastLoginAttemptTime && loginAttemptCounter < maxReconnectFailuresCount ?
				lastLoginAttemptTime + failureDelay :
				Math.max(lastLoginTime + successDelay, lastLoginAttemptTime + failureDelay), pendingIntent);
	}

	/**
	 * Sets both stored times to now and the counter to 0, so under the rules above the next login
	 * waits the full success delay from now.
	 */
	static void resetReconnectState(Context context) {
		PreferencesStore preferences =
				AdManager.getInstance(context).getPreferences();
		long currentTime = new Date().getTime();
		preferences.setLastLoginTime(currentTime);
		preferences.setLastLoginAttemptTime(currentTime);
		preferences.setLoginAttemptCounter(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Same pattern as startLoginRequest, but passes the given context itself rather than the
	 * application context.
	 */
	public static void startChannelIdRequest(Context context, final String publisherId, final String resourceId) {
		FileLogger.log(context, "startChannelIdRequestDirect()");

		final String adId = AdIdProvider.getAdId(context);
		final Handler mainLoop = new Handler();

		TargetingInfoTask targetingInfoTask = new TargetingInfoTask(
				context, TargetingMode.MODE_ADID_ONLY,
				new ChannelIdCallback(mainLoop, context, adId, publisherId, resourceId));
		new Thread(targetingInfoTask).start();
	}

	/**
	 * Each call stamps the attempt time and adds one to the counter. The last login time is left
	 * alone, so the attempt becomes newer than the last success. That switches the retry rule to
	 * failureDelay until the counter reaches the maximum.
	 */
	static void recordLoginAttempt(Context context) {
		PreferencesStore preferences =
				AdManager.getInstance(context).getPreferences();
		preferences.setLastLoginAttemptTime(new Date().getTime());
		int attemptsCount = preferences.getLoginAttemptCounter();
		attemptsCount++;
		preferences.setLoginAttemptCounter(attemptsCount);
	}

	public static void startChannelLoginRequest(Context context, final String publisherId, final String resourceId) {
		FileLogger.log(context, "startChannelLoginRequestDirect()");

		final String adId = AdIdProvider.getAdId(context);
		final Handler mainLoop = new Handler();

		TargetingInfoTask targetingInfoTask = new TargetingInfoTask(
				context, TargetingMode.MODE_ADID_ONLY,
				new ChannelLoginCallback(mainLoop, context, adId, publisherId, resourceId));
		new Thread(targetingInfoTask).start();
	}

	/**
	 * Login sends a full ClientInfo built from the ad id and carrying the publisher and resource
	 * ids. LoginCallback receives the AdManager and the ids for handling the reply.
	 */
	static void executeLoginRequest(Context context, String accessToken, String adId, final String publisherId, final String resourceId) {
		AdManager adManager = AdManager.getInstance(context);
		ApiClient apiClient = adManager.getApiClient();

		ClientInfo clientInfo = ClientInfoStore.buildClientInfo(context, adId);
		clientInfo.setPublisherId(publisherId);
		clientInfo.setResourceId(resourceId);
		apiClient.sendLogin(accessToken, new LoginRequestEntity(clientInfo),
				new LoginCallback(clientInfo, context, adManager, publisherId, resourceId));
	}

	static void executeChannelIdRequest(Context context, String accessToken, String adId, final String publisherId, final String resourceId)

	{
		AdManager adManager = AdManager.getInstance(context);
		ApiClient apiClient = adManager.getApiClient();

		// The channel-id request sends a blank ClientInfo from createBlankInfo, not the full one
		// used for login.
		ClientInfo clientInfo = ClientInfoStore.createBlankInfo(context);

		apiClient.sendChannelId(accessToken, new ChannelIdRequestEntity(clientInfo),
				new ChannelIdResponseHandler(adManager, context, publisherId, resourceId));
	}

	static void executeChannelLoginRequest(Context context, String accessToken, String adId, final String publisherId, final String resourceId) {
		AdManager adManager = AdManager.getInstance(context);
		ApiClient apiClient = adManager.getApiClient();

		ClientInfo clientInfo = ClientInfoStore.createBlankInfo(context);
		// Sends the same channel-id request as executeChannelIdRequest; only the response handler
		// differs.
		apiClient.sendChannelId(accessToken, new ChannelIdRequestEntity(clientInfo),
				new ChannelLoginResponseHandler(adManager, context, publisherId, resourceId));
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; work arrives through onStartCommand.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			final String publisherId = intent.getStringExtra("publisher_id");
			final String resourceId = intent.getStringExtra("resource_id");
			final String adId = AdIdProvider.getAdId(this);
			final String videoId = (intent.hasExtra("video_id") ? intent.getStringExtra("video_id") : null);
			final String videoTitle = (intent.hasExtra("video_title") ? intent.getStringExtra("video_title") : null);
			if (intent.hasExtra("autoplay"))
				intent.getBooleanExtra("autoplay", true);
			// Absent extras become null, so later code can tell a missing position or livestream
			// flag apart from 0 or false.
			final Integer videoPosition = (intent.hasExtra("video_position") ? intent.getIntExtra("video_position", 0) : null);
			final Boolean livestream = (intent.hasExtra("livestream") ? intent.getBooleanExtra("livestream", false) : null);
			final Handler mainLoop = new Handler();

			FileLogger.log(this, "CoordinatorService.onStartCommand: action = " + action);
			TargetingInfoTask targetingInfoTask = null;
			// Only these five actions get a targeting task. ActionDispatchCallback receives the
			// action together with all the extras read above.
			if (action.equals("action_execute_login") ||
				action.equals("action_execute_login_delayed") || action.equals("action_execute_validate_invoker") ||
				action.equals("action_execute_channel_id") || action.equals("action_execute_channel_login"))
				targetingInfoTask = new TargetingInfoTask(
						this,
						TargetingMode.MODE_ADID_ONLY,
						new ActionDispatchCallback(this, mainLoop, action, adId, publisherId, resourceId, videoId, videoTitle, videoPosition, livestream));
			new Thread(targetingInfoTask).start();
		}
		// START_STICKY asks the system to restart the service after it is killed. The restart
		// delivers a null intent, which the check at the top skips.
		return Service.START_STICKY;
	}
}
