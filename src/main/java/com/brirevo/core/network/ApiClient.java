/*
 * Sends the SDK's backend calls through one Volley queue and routes their replies to listener
 * classes. Each public send method serializes an entity with the shared Gson, encrypts it into a
 * SecureRequest envelope, and passes it to a request method. That method logs the call, applies a
 * no-cache, no-retry policy with a per-call timeout, and queues the request only when a connected
 * network exists; otherwise the error listener is called at once with a NoConnectionError. Backend
 * calls go to currentChannel, which ChannelIdErrorListener can replace with an entry of channels.
 * Health check, short-link and Dropbox calls use plain URLs without encryption.
 */
package com.brirevo.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brirevo.core.AdManager;
import com.brirevo.core.database.AppSettingsCache;
import com.brirevo.core.json.BooleanTypeAdapter;
import com.brirevo.core.json.DateTypeAdapter;
import com.brirevo.core.json.entity.AbstractRequest;
import com.brirevo.core.json.entity.AbstractResponse;
import com.brirevo.core.json.entity.AggregatedStatisticsRequestEntity;
import com.brirevo.core.json.entity.AggregatedStatisticsResponseEntity;
import com.brirevo.core.json.entity.AppSettings;
import com.brirevo.core.json.entity.ChannelIdRequestEntity;
import com.brirevo.core.json.entity.ChannelIdResponseEntity;
import com.brirevo.core.json.entity.DropboxChooserResponse;
import com.brirevo.core.json.entity.GetAdRequestEntity;
import com.brirevo.core.json.entity.GetAdResponseEntity;
import com.brirevo.core.json.entity.LoginRequestEntity;
import com.brirevo.core.json.entity.LoginResponseEntity;
import com.brirevo.core.json.entity.SecureRequest;
import com.brirevo.core.json.entity.SecureResponse;
import com.brirevo.core.json.entity.ValidateInvokerRequestEntity;
import com.brirevo.core.json.entity.ValidateInvokerResponseEntity;
import com.brirevo.core.json.entity.enums.AppSettingsInteger;
import com.brirevo.core.json.entity.enums.AppSettingsString;
import com.brirevo.core.logging.FileLogger;
import com.brirevo.core.logging.FileUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API client.
 */
public class ApiClient {
	private static final String TAG = ApiClient.class.getName();
	
	/**
	 * Per-call timeouts in milliseconds. The constructor overwrites each one from cached app
	 * settings, so these defaults (3000 ms, and 1000 ms for the health check) are replaced before
	 * any request is built.
	 */
	private int channelTimeout = 3 * 1000;
	private int loginTimeout = 3 * 1000;
	private int validateTimeout = 3 * 1000;
	private int getAdTimeout = 3 * 1000;
	private int tinyUrlTimeout = 3 * 1000;
	private int dropboxTimeout = 3 * 1000;
	private int healthCheckTimeout = 1 * 1000;
	
	/**
	 * Starts as the channel for defaultBackendUrl; ChannelIdErrorListener replaces it when it fails
	 * over, and every later send uses the replacement.
	 */
	ApiService currentChannel = null;
	/**
	 * Encrypts request payloads and decrypts response data; it is built with
	 * CryptoHelper.flavorId, the same id that goes into every envelope this class creates.
	 */
	private CryptoHelper crypto = null;
	/**
	 * Index i here must match index i in channels, because ChannelIdErrorListener stores
	 * backendUrls[i] after switching to channels.get(i).
	 */
	String[] backendUrls = null;
	private String healthCheckUrl = null;
	/**
	 * These are host names only; requestGenerate and requestDropboxChooser add the https scheme
	 * and the path.
	 */
	private String tinyUrlHost = null;
	private String dropboxHost = null;
	final Context context;
	/**
	 * Fail-over channels, one per backendUrls entry and in the same order. The default channel is
	 * not in this list unless its URL is also one of the entries.
	 */
	final List<ApiService> channels;
	private RequestQueue requestQueue;
	final Gson gson;
	private ConnectivityManager connectivityManager;
	
	/**
	 * backendUrls must not be null, since its length is read. An empty array leaves no channel to
	 * fail over to. The context must supply the connectivity service, or isNetworkAvailable throws
	 * on first use.
	 */
	public ApiClient(Context context, String defaultBackendUrl, String[] backendUrls, String healthCheckUrl) {
		this.context = context;
		this.backendUrls = backendUrls;
		
		// The default channel is built on its own, so the first request goes to defaultBackendUrl
		// even when that URL is absent from backendUrls.
		ApiService channel = ApiServiceFactory.create(defaultBackendUrl);
		
		currentChannel = channel;
		crypto = new CryptoHelper(CryptoHelper.flavorId);
		
		this.channels = new ArrayList<ApiService>();
		// A duplicate URL yields two separate channels, and fail-over tries each of them in turn.
		for (int i = 0; i < backendUrls.length; i++) {
			this.channels.add(ApiServiceFactory.create(backendUrls[i]));			
		}
		
		// A null HttpStack lets Volley pick its default stack. The queue starts its dispatcher
		// threads here, and every request this client makes goes through it.
		requestQueue = Volley.newRequestQueue(context, null);
		
		// Primitive and boxed booleans and dates use custom adapters, both when requests are
		// serialized and when response payloads are parsed.
		gson = new GsonBuilder()
			.registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
			.registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
			.registerTypeAdapter(Date.class, new DateTypeAdapter())
			.create();
		
		// Settings are read once, at construction; a later change in the cache does not affect
		// this client.
		AppSettings settings = AppSettingsCache.getSettings(context);
		healthCheckTimeout = settings.getIntegerSetting(AppSettingsInteger.HEALTH_CHECK_TIMEOUT);
		channelTimeout = settings.getIntegerSetting(AppSettingsInteger.CHANNEL_TIMEOUT);
		loginTimeout = settings.getIntegerSetting(AppSettingsInteger.LOGIN_TIMEOUT);
		validateTimeout = settings.getIntegerSetting(AppSettingsInteger.VALIDATE_TIMEOUT);
		getAdTimeout = settings.getIntegerSetting(AppSettingsInteger.GETAD_TIMEOUT);
		tinyUrlTimeout = settings.getIntegerSetting(AppSettingsInteger.TINY_URL_TIMEOUT);
		dropboxTimeout = settings.getIntegerSetting(AppSettingsInteger.DCHOOSER_TIMEOUT);
		this.healthCheckUrl = healthCheckUrl;
		this.tinyUrlHost = settings.getStringSetting(AppSettingsString.TINY_URL_HOST);
		this.dropboxHost = settings.getStringSetting(AppSettingsString.DCHOOSER_HOST);
		
		// Kept for isNetworkAvailable, which queries it before each request.
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * A null response yields null. Otherwise the envelope's data field is decrypted and parsed as
	 * clazz. Plaintext that gson cannot parse also yields null after the stack trace is printed.
	 */
	private <T extends AbstractResponse> T decodeResponse(JSONObject response, Class<T> clazz) {
		T result = null;
		
		if (response != null) {
			String secureResponseJson = response.toString();
			// Only the envelope's data field is encrypted; the other envelope fields are not used
			// here.
			SecureResponse secureResponse = gson.fromJson(secureResponseJson, SecureResponse.class);
			String jsonString = secureResponse.getData();
			String jsonStringPlain = crypto.decryptCbc(jsonString);
			try {
				result = gson.fromJson(jsonStringPlain, clazz);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * The entity is serialized with the shared Gson, and the plain JSON text is then encrypted and
	 * wrapped. encryptKey is given to the SecureRequest constructor as the caller supplied it,
	 * beside the encrypted payload.
	 */
	private <T extends AbstractRequest> JSONObject encodeRequest(T request, String encryptKey, Class<T> clazz) {
		return toSecureRequestJson(gson.toJson(request), encryptKey);
	}

	/**
	 * Builds an envelope of the shape decodeResponse reads back (flavor id plus encrypted data),
	 * so plaintext can be turned into a response-like JSONObject.
	 */
	private JSONObject toSecureResponseJson(String data) {
		String encrypted = crypto.encryptCbc(data);
		crypto.decryptCbc(encrypted);
		SecureResponse secureResponse = new SecureResponse(CryptoHelper.flavorId, encrypted);
		String valueJson = gson.toJson(secureResponse);
		try {
			return new JSONObject(valueJson);
		} catch (JSONException e) {
			// The JSONException is rethrown unchecked, so callers need no checked handling.
			throw new RuntimeException();
		}
	}
	
	/**
	 * Going through a Gson string and then a JSONObject gives the body type that Volley's
	 * JsonObjectRequest takes.
	 */
	private JSONObject toSecureRequestJson(String data, String encryptKey) {
		String encrypted = crypto.encryptCbc(data);
		SecureRequest secureRequest = new SecureRequest(CryptoHelper.flavorId, encryptKey, encrypted);
		String valueJson = gson.toJson(secureRequest);
		try {
			return new JSONObject(valueJson);
		} catch (JSONException e) {
			throw new RuntimeException();
		}
	}

	/**
	 * The policy DefaultRetryPolicy(timeout, 0, 0f) means zero retries and no backoff. With 3000
	 * ms, a request gets one attempt and fails with a TimeoutError after about 3 s, rather than
	 * Volley retrying the same host. Tagging with the client lets RequestQueue.cancelAll(this)
	 * remove every request it queued.
	 */
	private void configureRequest(JsonObjectRequest request, int timeout) {
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 0f));
		request.setTag(this);
	}

	/**
	 * Same settings for the plain-text requests (health check and short link).
	 */
	private void configureRequest(StringRequest request, int timeout) {
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 0f));
		request.setTag(this);
	}

	/**
	 * Every request method follows one order: take the URL from the channel, log it with the body,
	 * build the request, configure it, then queue it. The request is configured even when it is
	 * never queued.
	 */
	final void requestLogin(final ApiService channel, JSONObject jsonObj, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		final String apiUrl = channel.loginPath();

		FileLogger.log(context, "loginRequest[" + apiUrl + "] = " + jsonObj);

		LoginRequest request = new LoginRequest(this, apiUrl,
				jsonObj,
				responseListener,
				errorListener);

		configureRequest(request, loginTimeout);
		
		// With no connected network, the error listener runs synchronously on the caller's thread,
		// before this method returns.
		if (isNetworkAvailable()) {
			requestQueue.add(request);
		} else {
			errorListener.onErrorResponse(new NoConnectionError());
		}
	}

	private void requestHealthCheck(final String apiUrl, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {

		FileLogger.log(context, "healthCheckRequest[" + apiUrl + "]");

		StringRequest request = new HealthCheckRequest(
				this,
				Request.Method.GET,
				apiUrl,
				responseListener,
				errorListener);

		configureRequest(request, healthCheckTimeout);
		
		if (isNetworkAvailable()) {
			requestQueue.add(request);
		} else {
			errorListener.onErrorResponse(new NoConnectionError());
		}
	}

	/**
	 * getActiveNetworkInfo returns null when there is no default network. A network that exists
	 * but is not connected also counts as unavailable.
	 */
	private boolean isNetworkAvailable() {
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Entry point for the response listeners. A null body, or a decrypted payload that Gson cannot
	 * parse, gives null.
	 */
	final <T extends AbstractResponse> T parseResponse(JSONObject obj, Class<T> clazz) {
		return decodeResponse(obj, clazz);
	}
	
	/**
	 * Only this call can skip the network. The request is always built and configured, but when
	 * the mock VAST preference is on it is never queued.
	 */
	final void requestGetAd(final ApiService channel, JSONObject jsonObj, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		final String apiUrl = channel.adPath();

		FileLogger.log(context, "getAdRequest[" + apiUrl + "] = " + jsonObj);

		JsonObjectRequest request = new GetAdRequest(this, apiUrl,
				jsonObj,
				responseListener,
				errorListener);

		configureRequest(request, getAdTimeout);
		
		if (AdManager.getInstance(context).getPreferences().isMockVastEnabled()) {
			JSONObject obj = null;
			
			String jsonString = "";
			try {
				// A failed read leaves jsonString empty. The JSONObject constructor throws on an
				// empty string, so obj stays null.
				jsonString = FileUtils.readFile( Environment.getExternalStorageDirectory() + "/getAd.txt" );
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (jsonString != null) {
					obj = new JSONObject(jsonString);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// In mock mode the listener is called synchronously, possibly with null, and the error
			// listener is never used.
			responseListener.onResponse(obj);
		} else {
			if (isNetworkAvailable()) {
				requestQueue.add(request);
			} else {
				errorListener.onErrorResponse(new NoConnectionError());
			}
		}
	}

	/**
	 * A GET to the fully built short-link URL; the reply body reaches the listener as a string.
	 */
	private void requestTinyUrl(final String apiUrl, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {

		FileLogger.log(context, "tinyUrlRequest[" + apiUrl + "]");
		TinyUrlRequest request = new TinyUrlRequest(
				this,
				Request.Method.GET,
				apiUrl, 
				responseListener,
				errorListener);

		configureRequest(request, tinyUrlTimeout);
		
		if (isNetworkAvailable()) {
			requestQueue.add(request);
		} else {
			errorListener.onErrorResponse(new NoConnectionError());
		}
	}

	final void requestValidateInvoker(final ApiService channel, JSONObject jsonObj, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		final String apiUrl = channel.validatePath();

		FileLogger.log(context, "validateInvokerRequest[" + apiUrl + "] = " + jsonObj);

		ValidateInvokerRequest request = new ValidateInvokerRequest(this, apiUrl, 
				jsonObj, 
				responseListener, 
				errorListener);

		configureRequest(request, validateTimeout);
		
		if (isNetworkAvailable()) {
			requestQueue.add(request);
		} else {
			errorListener.onErrorResponse(new NoConnectionError());
		}
	}

	/**
	 * The request is given null as its JSON body.
	 */
	private void requestDropboxChooserUrl(final String apiUrl, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {

		// the query carries the Dropbox key and secrets, so only the part before it is logged
		int queryStart = apiUrl.indexOf('?');
		String loggedUrl = queryStart >= 0 ? apiUrl.substring(0, queryStart) : apiUrl;
		FileLogger.log(context, "dropboxChooserRequest[" + loggedUrl + "]");
		DropboxChooserRequest request = new DropboxChooserRequest(
				this,
				apiUrl,
				null,
				responseListener,
				errorListener);

		configureRequest(request, dropboxTimeout);
		
		if (isNetworkAvailable()) {
			requestQueue.add(request);
		} else {
			errorListener.onErrorResponse(new NoConnectionError());
		}
	}

	final void requestAggregatedStatistics(final ApiService channel, JSONObject jsonObj, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		final String apiUrl = channel.statisticsPath();
		
		FileLogger.log(context, "aggregatedStatisticsRequest[" + apiUrl + "] = " + jsonObj);
		
		AggregatedStatisticsRequest request = new AggregatedStatisticsRequest(this,
				apiUrl,
				jsonObj, 
				responseListener, 
				errorListener);

		// This call uses getAdTimeout; there is no timeout field for statistics.
		configureRequest(request, getAdTimeout);

		if (isNetworkAvailable()) {
			requestQueue.add(request);
		} else {
			errorListener.onErrorResponse(new NoConnectionError());
		}
	}

	/**
	 * This method is called from sendChannelId and also, on fail-over, from
	 * ChannelIdErrorListener, which passes the next channel and the same encrypted body.
	 */
	final void requestChannelId(final ApiService channel, JSONObject jsonObj, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		final String apiUrl = channel.channelPath();

		FileLogger.log(context, "channelIdRequest[" + apiUrl + "] = " + jsonObj);

		JsonObjectRequest request = new ChannelIdRequest(
				this,
				apiUrl,
				jsonObj,
				responseListener,
				errorListener);

		configureRequest(request, channelTimeout);
		
		// The synchronous error path drives fail-over without any network. For example, with three
		// channels and no connection, sendChannelId leads to four nested calls of the error
		// listener and then callback.onError, all before it returns.
		if (isNetworkAvailable()) {
			requestQueue.add(request);
		} else {
			errorListener.onErrorResponse(new NoConnectionError());
		}
	}

	/**
	 * Any reply reports true. Errors go to callback.onError, so the callback must not be null.
	 */
	public void checkHealth(final ResponseListener<Boolean> callback) {
		
		HealthCheckResponseListener healthCheckResponseListener = new HealthCheckResponseListener(this, callback);
		HealthCheckErrorListener healthCheckErrorListener = new HealthCheckErrorListener(this, callback);
		requestHealthCheck(healthCheckUrl, healthCheckResponseListener, healthCheckErrorListener);
	}

	/**
	 * Each send method reads currentChannel when it is called, so after a channel-id fail-over,
	 * later calls of every kind go to the replacement backend.
	 */
	public void sendAggregatedStatistics(String key, AggregatedStatisticsRequestEntity request, final ResponseListener<AggregatedStatisticsResponseEntity> callback) {
		JSONObject data = encodeRequest(request, key, AggregatedStatisticsRequestEntity.class);
		AggregatedStatisticsResponseListener aggregatedStatisticsResponseListener = new AggregatedStatisticsResponseListener(this, callback);
		AggregatedStatisticsErrorListener aggregatedStatisticsErrorListener = new AggregatedStatisticsErrorListener(this, data, aggregatedStatisticsResponseListener, callback);
		requestAggregatedStatistics(currentChannel, data, aggregatedStatisticsResponseListener, aggregatedStatisticsErrorListener);
	}

	public void sendChannelId(String key, ChannelIdRequestEntity request, final ResponseListener<ChannelIdResponseEntity> callback) {
		JSONObject data = encodeRequest(request, key, ChannelIdRequestEntity.class);
		ChannelIdResponseListener channelIdResponseListener = new ChannelIdResponseListener(this, callback);
		ChannelIdErrorListener channelIdErrorListener = new ChannelIdErrorListener(this, data, channelIdResponseListener, callback);
		requestChannelId(currentChannel, data, channelIdResponseListener, channelIdErrorListener);
	}

	public void sendGetAd(String key, GetAdRequestEntity request, final ResponseListener<GetAdResponseEntity> callback) {
		final JSONObject data = encodeRequest(request, key, GetAdRequestEntity.class);
		GetAdResponseListener getAdResponseListener = new GetAdResponseListener(this, callback);
		AdErrorListener adErrorListener = new AdErrorListener(this, callback, data, getAdResponseListener);
		requestGetAd(currentChannel, data, getAdResponseListener, adErrorListener);
	}

	public void sendLogin(String key, LoginRequestEntity request, final ResponseListener<LoginResponseEntity> callback) {
		JSONObject data = encodeRequest(request, key, LoginRequestEntity.class);
		LoginResponseListener loginResponseListener = new LoginResponseListener(this, callback);
		LoginErrorListener loginErrorListener = new LoginErrorListener(this, data, loginResponseListener, callback);
		requestLogin(currentChannel, data, loginResponseListener, loginErrorListener);
	}

	public void sendValidateInvoker(String key, ValidateInvokerRequestEntity request, final ResponseListener<ValidateInvokerResponseEntity> callback) {
		JSONObject data = encodeRequest(request, key, ValidateInvokerRequestEntity.class);
		ValidateInvokerResponseListener validateInvokerResponseListener = new ValidateInvokerResponseListener(this, callback);
		ValidateInvokerErrorListener validateInvokerErrorListener = new ValidateInvokerErrorListener(this, data, validateInvokerResponseListener, callback);
		requestValidateInvoker(currentChannel, data, validateInvokerResponseListener, validateInvokerErrorListener);
	}

	/**
	 * Each non-null value is wrapped in single quotes before encoding, and null values are left
	 * out of the query. For example, a title "a b" becomes "'a b'", which is encoded as
	 * "%27a+b%27". publisherId is inserted as given.
	 */
	public void requestGenerate(String publisherId, String crPoster, String crTitle, String crDescription, String crFile, final ResponseListener<String> callback) {
		TinyUrlResponseListener tinyUrlResponseListener = new TinyUrlResponseListener(this, callback);
		TinyUrlErrorListener tinyUrlErrorListener = new TinyUrlErrorListener(this, callback);

		try {
			// This uses the platform default charset. If encoding throws, the fields not yet
			// reached go into the URL unencoded.
			crPoster = crPoster != null ? URLEncoder.encode("'" + crPoster + "'", Charset.defaultCharset().name()) : null;
			crTitle = crTitle != null ? URLEncoder.encode("'" + crTitle + "'", Charset.defaultCharset().name()) : null;
			crDescription = crDescription != null ? URLEncoder.encode("'" + crDescription + "'", Charset.defaultCharset().name()) : null;
			crFile = crFile != null ? URLEncoder.encode("'" + crFile + "'", Charset.defaultCharset().name()) : null;
		} catch (UnsupportedEncodingException e) {
			FileLogger.log(context, "[UnsupportedEncodingException]: " + e.getMessage());
			e.printStackTrace();
		}

		String tinyUrlRequestString = "https://" + tinyUrlHost + "/generate?" 
				+ "pui=" + publisherId
				+ (crPoster != null ? "&cr_poster=" + crPoster : "")
				+ (crTitle != null ? "&cr_title=" + crTitle : "")
				+ (crDescription != null ? "&cr_description=" + crDescription : "")
				+ (crFile != null ? "&cr_file=" + crFile : "");
		requestTinyUrl(tinyUrlRequestString, tinyUrlResponseListener, tinyUrlErrorListener);
	}

	/**
	 * key and secret go into the query as given, while appKey, appSecret and path are URL-encoded.
	 * For example, path "/v 1.mp4" becomes "%2Fv+1.mp4". A null in any of those three makes
	 * URLEncoder throw a NullPointerException.
	 */
	public void requestDropboxChooser(String appKey, String appSecret, String key, String secret, String path, final ResponseListener<DropboxChooserResponse> callback) {
		DropboxChooserResponseListener dropboxChooserResponseListener = new DropboxChooserResponseListener(this, callback);
		DropboxChooserErrorListener dropboxChooserErrorListener = new DropboxChooserErrorListener(this, callback);
		try {
			appKey = URLEncoder.encode(appKey, Charset.defaultCharset().name());
			appSecret = URLEncoder.encode(appSecret, Charset.defaultCharset().name());
			path = URLEncoder.encode(path, Charset.defaultCharset().name());
		} catch (UnsupportedEncodingException e) {
			FileLogger.log(context, "[UnsupportedEncodingException]: " + e.getMessage());
			e.printStackTrace();
		}

		String dropboxChooserRequestString = "https://" + dropboxHost + "/dropbox-video-tiny-url"
				+ "?key=" + key + "&secret=" + secret
				+ "&app_key=" + appKey + "&app_secret=" + appSecret
				+ "&path=" + path;
		requestDropboxChooserUrl(dropboxChooserRequestString, dropboxChooserResponseListener, dropboxChooserErrorListener);
	}

}
