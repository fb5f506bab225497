/*
 * Holds the ad query parameters, from the category list and ad count to optional video context,
 * which Gson writes under the short keys given in @SerializedName. The short constructor forwards
 * to the full one with every video field null. The full constructor turns the two Boolean flags
 * into Integer codes before storing them.
 */
package com.brirevo.core.json.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class GetAdParams {

    @SerializedName("cas")
    private String[] categories;

    @SerializedName("type")
    private String type;

    @SerializedName("adc")
    private Integer adCount;

    @SerializedName("pui")
    private String publisherId;

    @SerializedName("getad_timeout")
    private Integer getAdTimeout;

    @SerializedName("video_id")
    private String videoId;

    @SerializedName("video_title")
    private String videoTitle;

    @SerializedName("video_position")
    private Integer videoPosition;

    @SerializedName("autoplay")
    private Integer autoplay;

    @SerializedName("livestream")
    private Integer livestream;

    public GetAdParams(String[] categories,
                       String type,
                       Integer adCount,
                       String publisherId,
                       Integer getAdTimeout) {

        // Passing null for the five video arguments also leaves autoplay and livestream null,
        // because the full constructor sets them only for non-null flags.
        this(categories, type, adCount, publisherId, getAdTimeout, null, null, null, null, null);

    }

    public GetAdParams(String[] categories,
                       String type,
                       Integer adCount,
                       String publisherId,
                       Integer getAdTimeout,
                       String videoId,
                       String videoTitle,
                       Boolean autoplay,
                       Integer videoPosition,
                       Boolean livestream) {

        this.categories = categories;
        this.type = type;
        this.adCount = adCount;
        this.publisherId = publisherId;
        this.getAdTimeout = getAdTimeout;
        this.videoId = videoId;
        this.videoTitle = videoTitle;
        // A null flag leaves the field null, true becomes 1 and false becomes 0, so the value is
        // written as a number rather than a JSON boolean.
        if (autoplay != null) {
            this.autoplay = (autoplay) ? 1 : 0;
        }
        this.videoPosition = videoPosition;
        if (livestream != null) {
            this.livestream = (livestream) ? 1 : 0;
        }

    }

    @Override
    public String toString() {
        // Prints only the categories array, e.g. "[news, sport]", or "null" when the array is
        // null.
        return Arrays.toString(categories);
    }

}
