/*
 * Selects how much TargetingInfoTask collects: only the advertising id and dnt flag, or the full
 * device, network and location set.
 */
package com.brirevo.core.listeners;

public enum TargetingMode {
	MODE_ADID_ONLY,
	MODE_FULL
}
