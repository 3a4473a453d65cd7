package sysavan.bible.kjv.audio;

import android.os.Build;

public class UtilFunctions {
    /** Expanded notification views (Notification.bigContentView) exist from API 16. */
    public static boolean currentVersionSupportBigNotification() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** RemoteControlClient exists from API 14. */
    public static boolean currentVersionSupportLockScreenControls() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
