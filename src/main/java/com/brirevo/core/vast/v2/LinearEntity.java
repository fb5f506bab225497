/*
 * Binds a Linear element to its duration, media files, TrackingEvents list, video clicks and a
 * skipoffset attribute. InLineEntity.getAdFormat treats any positive getSkipOffset result as a
 * skippable linear ad, so the seconds conversion here decides that format. The list getters return
 * fresh empty lists for absent wrapper elements.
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
import org.simpleframework.xml.Root;

@Root(name = "Linear")
public class LinearEntity {

    private static final String TAG = LinearEntity.class.getName();

    @Element(name = "Duration", required = false)
    private DurationEntity duration;

    @ElementList(entry = "MediaFile", name = "MediaFiles", required = false)
    private List<MediaFileEntity> mediaFiles;

    @Attribute(name = "skipoffset", required = false)
    private String skipOffset;

    @ElementList(entry = "Tracking", name = "TrackingEvents", required = false)
    private List<TrackingEntity> trackings;

    @Element(name = "VideoClicks", required = false)
    private VideoClicksEntity videoClicks;

    public DurationEntity getDuration() {
        return duration;
    }

    public List<MediaFileEntity> getMediaFiles() {
        return mediaFiles != null ? mediaFiles : new ArrayList<MediaFileEntity>();
    }

    /**
     * Converts skipoffset from hours, minutes and seconds text into a total number of seconds, so
     * 00:00:15 gives 15 and 00:01:30 gives 90. An absent attribute gives 0, which reads as not
     * skippable.
     */
    public int getSkipOffset() {
        if (skipOffset != null) {
            String pattern = "kk:mm:ss";
            DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            Date date = null;
            try {
                // parse reads from the start and may stop early, so 00:00:05.000 gives 5. Text it
                // cannot parse, such as 10%, throws ParseException, which is printed and leaves
                // date null, so the method returns 0.
                date = dateFormat.parse(skipOffset);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                // The formatter and this calendar share the default time zone, so fields read back
                // match the parsed text. The kk pattern accepts 24, which the calendar reports as
                // hour 0, so 24:00:10 gives 10.
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                return (calendar.get(Calendar.HOUR_OF_DAY) * 3600) + (calendar.get(Calendar.MINUTE) * 60) +
                        calendar.get(Calendar.SECOND);

            }
        }
        return 0;
    }

    public List<TrackingEntity> getTrackings() {
        return trackings != null ? trackings : new ArrayList<TrackingEntity>();
    }

    public VideoClicksEntity getVideoClicks() {
        return videoClicks;
    }

}
