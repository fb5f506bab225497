/*
 * Two constants naming float-valued public user info fields.
 */
package com.brirevo.core.json.entity.enums;

public enum PublicUserInfoFloat {
    GEO_LAT,
    GEO_LON
}
