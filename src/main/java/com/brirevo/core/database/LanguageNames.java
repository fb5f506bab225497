/*
 * Fixed map from the integer codes 10 to 15 to language codes.
 */
package com.brirevo.core.database;

import java.util.HashMap;

final class LanguageNames extends HashMap<Integer, String> {

	LanguageNames() {
		put(10, "en");
		put(11, "es");
		put(12, "de");
		put(13, "it");
		put(14, "pl");
		put(15, "ru");
	}
}
