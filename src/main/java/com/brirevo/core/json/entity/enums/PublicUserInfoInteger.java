/*
 * Five constants naming integer-valued public user info fields.
 */
package com.brirevo.core.json.entity.enums;

public enum PublicUserInfoInteger {
    DEVICE_DNT,
    DEVICE_JS_SUPPORT,
    DEVICE_CONNECTION_TYPE,
    DEVICE_TYPE,
    GEO_TYPE
}
