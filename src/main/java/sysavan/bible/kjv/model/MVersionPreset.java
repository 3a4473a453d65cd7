// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.model;

public class MVersionPreset {
	public String preset_name, longName, download_url, locale, shortName, description;
	public int modifyTime;
}
