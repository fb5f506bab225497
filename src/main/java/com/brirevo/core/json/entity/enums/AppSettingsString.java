/*
 * Enum constants naming the string-valued application settings.
 */
package com.brirevo.core.json.entity.enums;

public enum AppSettingsString {
    TARGET_STATISTICS_URL,
    DEFAULT_TOKEN,
    TINY_URL_HOST,
    DCHOOSER_HOST
}
