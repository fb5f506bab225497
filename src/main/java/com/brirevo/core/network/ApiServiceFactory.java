package com.brirevo.core.network;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds an ApiService for a base URL such as "http://ptp.ads.example/". Each endpoint answers
 * the base URL followed by the key of its {@link ApiEndpoint}. Base URLs built from the settings'
 * host list come without the final '/', so it is added where missing.
 */
public class ApiServiceFactory {

	public static ApiService create(final String baseUrl) {
		return (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
				new Class<?>[] { ApiService.class }, new EndpointHandler(baseUrl));
	}

	private static final class EndpointHandler implements InvocationHandler {
		private final String baseUrl;

		EndpointHandler(String baseUrl) {
			this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
		}

		/**
		 * The Object methods (toString, equals, hashCode) are answered by this handler.
		 */
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
			ApiEndpoint endpoint = method.getAnnotation(ApiEndpoint.class);
			return endpoint != null ? baseUrl + endpoint.key() : method.invoke(this, args);
		}
	}
}
