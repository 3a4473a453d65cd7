// Stand-in for Firebase Crashlytics (not served here): keeps the custom keys in memory.
package com.google.firebase.crashlytics;

import java.util.HashMap;
import java.util.Map;

public class FirebaseCrashlytics {
	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
	private final Map<String, String> keys = new HashMap<>();

	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	public void setCustomKey(String key, String value) {
		keys.put(key, value);
	}
}
