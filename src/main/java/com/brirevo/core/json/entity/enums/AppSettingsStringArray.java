/*
 * Enum with one constant, naming a string-array application setting.
 */
package com.brirevo.core.json.entity.enums;

public enum AppSettingsStringArray {
    BACKEND_HOSTS
}
