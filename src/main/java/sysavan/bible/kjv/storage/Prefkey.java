package sysavan.bible.kjv.storage;

/**
 * Keys of the values kept through yuku.afw.storage.Preferences.
 */
public class Prefkey {
	/** The reader's typeface name. */
	public static final String jenisHuruf = "jenisHuruf";
	public static final String versionURIRetrieved = "versionURIRetrieved";
	public static final String fontURIRetrieved = "fontURIRetrieved";
	public static final String history_button_understood = "history_button_understood";
}
