/*
 * Base of response entities; its tag stays null unless JSON or a subclass fills it.
 */
package com.brirevo.core.json.entity;

public class AbstractResponse {

    protected String tag = null;

    public String getTag() {
        return tag;
    }
}
