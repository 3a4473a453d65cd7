// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.audio;

public class UtilFunctions {
	public static boolean currentVersionSupportBigNotification() {
		return true;
	}

	public static boolean currentVersionSupportLockScreenControls() {
		return true;
	}
}
