// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv;

public class U {
	public static int getSearchKeywordTextColorByBrightness(float brightness) {
		return 0xff0000ff;
	}

	public static void copyToClipboard(String text) {
	}
}
