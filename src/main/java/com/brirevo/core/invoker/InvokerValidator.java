package com.brirevo.core.invoker;

import android.content.Context;

import com.brirevo.core.AdManager;
import com.brirevo.core.database.ClientInfoStore;
import com.brirevo.core.json.entity.ClientInfo;
import com.brirevo.core.json.entity.Invoker;
import com.brirevo.core.json.entity.ValidateInvokerRequestEntity;
import com.brirevo.core.json.entity.ValidateInvokerResponseEntity;
import com.brirevo.core.network.ResponseListener;

/**
 * Asks the backend whether an invoker (publisher id and resource) may show ads.
 */
public class InvokerValidator {
	private final String adId;
	private final Invoker invoker;

	/**
	 * adId is the client id (AdIdProvider) sent in the client info.
	 */
	public InvokerValidator(String adId, Invoker invoker) {
		this.adId = adId;
		this.invoker = invoker;
	}

	/**
	 * key is the device IFA that goes into the request envelope.
	 */
	public void validateInvoker(Context context, String key, ResponseListener<ValidateInvokerResponseEntity> callback) {
		ClientInfo clientInfo = ClientInfoStore.buildClientInfo(context, adId);
		clientInfo.setPublisherId(invoker.getInvokerId());
		clientInfo.setResourceId(invoker.getInvokerResource());
		AdManager.getInstance(context).getApiClient().sendValidateInvoker(key,
				new ValidateInvokerRequestEntity(clientInfo, invoker), callback);
	}
}
