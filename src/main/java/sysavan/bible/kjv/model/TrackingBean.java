/*
 * A plain holder for one tracking row, filled through setters and read through getters.
 */
package sysavan.bible.kjv.model;

/**
 * One row of tb_tracking_read_bible: what was read or listened to, on which date and for how long.
 */
public class TrackingBean {
    String topic_name;
    String reading_date;
    /**
     * The reader stores hours, minutes and seconds here, e.g. 01:02:05.
     */
    String reading_time;
    /**
     * The reader stores Utility.TRACKING_READING here.
     */
    String tracking_action;

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getReading_date() {
        return reading_date;
    }

    public void setReading_date(String reading_date) {
        this.reading_date = reading_date;
    }

    public String getReading_time() {
        return reading_time;
    }

    public void setReading_time(String reading_time) {
        this.reading_time = reading_time;
    }

    public String getTracking_action() {
        return tracking_action;
    }

    public void setTracking_action(String tracking_action) {
        this.tracking_action = tracking_action;
    }
}
