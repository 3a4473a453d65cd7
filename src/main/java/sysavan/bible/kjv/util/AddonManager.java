// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.util;

public class AddonManager {
	public static String getYesPath() {
		return "";
	}
}
