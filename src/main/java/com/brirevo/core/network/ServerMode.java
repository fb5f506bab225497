package com.brirevo.core.network;

/**
 * Backend environment, in the order of the "environment" preference (0 to 3). The label is the
 * host name part of a non-production environment: "http://ptp.stage.ads.example/".
 */
public enum ServerMode {
	MODE_PROD("prod"),
	MODE_STAGE("stage"),
	MODE_DEV("dev"),
	MODE_INT("int");

	private final String label;

	ServerMode(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
