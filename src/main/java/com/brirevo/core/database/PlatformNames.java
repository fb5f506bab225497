/*
 * Fixed map from the codes 10 and 11 to platform names.
 */
package com.brirevo.core.database;

import java.util.HashMap;

final class PlatformNames extends HashMap<Integer, String> {

	PlatformNames() {
		put(10, "iOS");
		put(11, "Android");
	}
}
