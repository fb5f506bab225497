package com.brirevo.core.network;

/**
 * Holds a schema and host that are both required, so getBaseUrl never prints "null" for either
 * part.
 */
public class ServerConfig {
	private final String schema;
	private final String host;
	
	public ServerConfig(String schema, String host) {
		if (schema == null) {
			throw new IllegalArgumentException("The 'schema' argument can't be null");
		} else {
			this.schema = schema;
		}
		
		if (host == null) {
			throw new IllegalArgumentException("The 'host' argument can't be null");
		} else {
			this.host = host;
		}
	}
	
	public String getBaseUrl() {
		return String.format("%s://%s/", this.schema, this.host);		
	}

	@Override
	public String toString() {
		return "ServerConfig [schema=" + schema + ", host=" + host + "]";
	}
}
