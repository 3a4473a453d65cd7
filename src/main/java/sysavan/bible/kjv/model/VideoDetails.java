package sysavan.bible.kjv.model;

/**
 * One video of the channel list.
 */
public class VideoDetails {
    public String VideoName;
    public String VideoId;
    public String video_url;
    public String VideoDesc;
}
