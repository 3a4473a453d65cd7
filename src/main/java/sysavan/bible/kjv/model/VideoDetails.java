// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.model;

public class VideoDetails {
	public String VideoName, VideoId, video_url, VideoDesc;
}
