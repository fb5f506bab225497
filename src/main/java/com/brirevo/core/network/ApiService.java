package com.brirevo.core.network;

/**
 * Endpoints of one backend. Each method returns the full URL of its endpoint; ApiServiceFactory
 * builds the implementation from the {@link ApiEndpoint} keys.
 */
public interface ApiService {
	@ApiEndpoint(key = "login")
	String loginPath();

	@ApiEndpoint(key = "getad")
	String adPath();

	@ApiEndpoint(key = "validate")
	String validatePath();

	@ApiEndpoint(key = "statistics")
	String statisticsPath();

	@ApiEndpoint(key = "channel")
	String channelPath();
}
