package sysavan.bible.kjv.model;

/**
 * A Bible version that can be downloaded as a .yes file.
 */
public class MVersionPreset {
    public String preset_name;
    public String longName;
    public int modifyTime;
    public String download_url;
    public String locale;
    public String shortName;
    public String description;
}
