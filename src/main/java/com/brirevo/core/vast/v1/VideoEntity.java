/*
 * Binds a Video XML element to its ad id, duration, media files, click data and a skipoffset
 * attribute. The skip offset stays raw text until getSkipOffset turns it into seconds, and the
 * list getter substitutes a new empty list when MediaFiles was absent.
 */
package com.brirevo.core.vast.v1;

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
import org.simpleframework.xml.Root;

@Root(name = "Video")
public class VideoEntity {

    public static final String AD_TYPE_VIDEO = "VIDEO";

    private static final String TAG = VideoEntity.class.getName();

    @Element(name = "AdID", required = false)
    private AdIDEntity adID;

    @Element(name = "Duration", required = false)
    private DurationEntity duration;

    /**
     * Each MediaFile child of the MediaFiles wrapper element becomes one list entry.
     */
    @ElementList(entry = "MediaFile", name = "MediaFiles", required = false)
    private List<MediaFileEntity> mediaFiles;

    @Attribute(name = "skipoffset", required = false)
    private String skipOffset;

    @Element(name = "VideoClicks", required = false)
    private VideoClicksEntity videoClicks;

    public AdIDEntity getAdID() {
        return adID;
    }

    public DurationEntity getDuration() {
        return duration;
    }

    public List<MediaFileEntity> getMediaFiles() {
        return mediaFiles != null ? mediaFiles : new ArrayList<MediaFileEntity>();
    }

    /**
     * Reads skipoffset as kk:mm:ss and sums its fields into seconds, so 00:00:05 gives 5 and
     * 01:02:03 gives 3723. A missing attribute gives 0, and so does text that fails to parse, such
     * as 10%, after the stack trace is printed.
     */
    public int getSkipOffset() {
        if (skipOffset != null) {
            String pattern = "kk:mm:ss";
            DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            Date date = null;
            try {
                date = dateFormat.parse(skipOffset);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // The formatter and this calendar both use the default time zone, so the hour read
                // back equals the parsed hour.
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                return (calendar.get(Calendar.HOUR_OF_DAY) * 3600) + (calendar.get(Calendar.MINUTE) * 60) +
                        calendar.get(Calendar.SECOND);

            }
        }
        return 0;
    }

    public VideoClicksEntity getVideoClicks() {
        return videoClicks;
    }

}
