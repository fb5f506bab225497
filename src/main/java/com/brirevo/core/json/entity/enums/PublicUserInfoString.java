/*
 * Constants naming string-valued public user info fields, with DEVICE_, GEO_ and ECO_ prefixes;
 * declaration order sets each ordinal, so inserting a constant shifts the ordinals of all that
 * follow it.
 */
package com.brirevo.core.json.entity.enums;

public enum PublicUserInfoString {
    DEVICE_IP,
    DEVICE_UA,
    DEVICE_IPV6,
    DEVICE_DPIDMD5,
    DEVICE_DPIDSHA1,
    DEVICE_MACSHA1,
    DEVICE_MACMD5,
    DEVICE_LANGUAGE,
    DEVICE_MAKE,
    DEVICE_MODEL,
    DEVICE_CAPABILITY,
    DEVICE_IFA,
    DEVICE_OS_VERSION,
    DEVICE_OS,
    DEVICE_FLASH_VERSION,
    GEO_CITY,
    GEO_COUNTRY,
    GEO_METRO,
    GEO_NEIGHBOURHOOD,
    GEO_REGION,
    GEO_STREET,
    GEO_US_STATE,
    GEO_ZIP,
    ECO_DAY,
    ECO_DAY_OF_WEEK,
    GEO_COUNTRY_CODE,
    DEVICE_CARRIER
}
