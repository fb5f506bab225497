/*
 * Response read from the JSON keys image_url, stream_url and title. It has no constructor or
 * setters, so Gson sets its fields, absent keys leave them null, and toString prints all three.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

public class DropboxChooserResponse extends AbstractResponse {

    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("stream_url")
    private String streamUrl;
    @SerializedName("title")
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "title = " + title
                + ", streamUrl = " + streamUrl
                + ", imageUrl = " + imageUrl;
    }
}
