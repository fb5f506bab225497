/*
 * Binds one NonLinear element: its required width and height, optional expanded size, scaling
 * flags, API framework and minimum duration attributes, and its optional static resource,
 * click-through and click-tracking children. Getters hand back the bound values unchanged, with
 * two exceptions: the minimum duration string is converted to whole seconds, and a missing
 * click-tracking list becomes an empty one.
 */
package com.brirevo.core.vast.v2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class NonLinearEntity {
    private static final String TAG = NonLinearEntity.class.getName();

    @Attribute(name = "id", required = false)
    private String id;

    @Attribute(name = "width")
    private int width;

    @Attribute(name = "height")
    private int height;

    /**
     * Optional numeric and boolean attributes keep 0 or false when they are absent, so callers
     * cannot tell a missing value from an explicit zero or false.
     */
    @Attribute(name = "expandedWidth", required = false)
    private int expandedWidth;

    @Attribute(name = "expandedHeight", required = false)
    private int expandedHeight;

    @Attribute(name = "scalable", required = false)
    private boolean scalable;

    @Attribute(name = "maintainAspectRatio", required = false)
    private boolean maintainAspectRatio;

    /**
     * Kept as the raw string and parsed only when getMinSuggestedDuration is called.
     */
    @Attribute(name = "minSuggestedDuration", required = false)
    private String minSuggestedDuration;

    @Attribute(name = "apiFramework", required = false)
    private String apiFramework;

    /**
     * Null when the element is missing, and the same holds for the click-through, so callers of
     * both getters must check for null.
     */
    @Element(name = "StaticResource", required = false)
    private StaticResourceEntity staticResource;

    @ElementList(entry = "NonLinearClickTracking", inline = true, required = false)
    private List<NonLinearClickTrackingEntity> nonLinearClickTracking;

    @Element(name = "NonLinearClickThrough", required = false)
    private NonLinearClickThroughEntity nonLinearClickThrough;

    public String getApiFramework() {
        return apiFramework;
    }

    public int getExpandedHeight() {
        return expandedHeight;
    }

    public int getExpandedWidth() {
        return expandedWidth;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns 0 when the attribute is missing or does not parse.
     */
    public int getMinSuggestedDuration() {
        int duration = 0;

        if (minSuggestedDuration != null) {
            // The pattern expects hours, minutes and seconds separated by colons, for example
            // "00:01:30".
            DateFormat simpleDateFormat = new SimpleDateFormat("kk:mm:ss", Locale.getDefault());

            Date minSuggestedDurationDate = null;

            try {
                minSuggestedDurationDate = simpleDateFormat.parse(minSuggestedDuration);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (minSuggestedDurationDate != null) {
                Calendar calendar = new GregorianCalendar();

                calendar.setTime(minSuggestedDurationDate);

                // The parser and the calendar both use the default time zone, so the fields read
                // back as written: "00:01:30" gives 0*3600 + 1*60 + 30 = 90 seconds.
                duration = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
            }
        }

        return duration;
    }

    public NonLinearClickThroughEntity getNonLinearClickThrough() {
        return nonLinearClickThrough;
    }

    public List<NonLinearClickTrackingEntity> getNonLinearClickTracking() {
        // When there are no NonLinearClickTracking entries, this returns a new empty list that is
        // not kept in the field.
        return nonLinearClickTracking != null ? nonLinearClickTracking : new ArrayList<>();
    }

    public StaticResourceEntity getStaticResource() {
        return staticResource;
    }

    public int getWidth() {
        return width;
    }

    public boolean isMaintainAspectRatio() {
        return maintainAspectRatio;
    }

    public boolean isScalable() {
        return scalable;
    }
}
