// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.model;

public class TrackingBean {
	public String getTopic_name() { return null; }
	public String getReading_date() { return null; }
	public String getReading_time() { return null; }
	public String getTracking_action() { return null; }
	public void setTopic_name(String s) { }
	public void setReading_date(String s) { }
	public void setReading_time(String s) { }
	public void setTracking_action(String s) { }
}
