/*
 * One constant naming a long-valued public user info field.
 */
package com.brirevo.core.json.entity.enums;

public enum PublicUserInfoLong {
    ECO_TIME
}
