/*
 * Base of request entities, carrying a tag that stays null unless set.
 */
package com.brirevo.core.json.entity;

public abstract class AbstractRequest {

    protected String tag = null;

    public String getTag() {
        return tag;
    }
}
