// SKELETON: compile-only placeholder; its area replaces it with the real class.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
	public static FirebaseRemoteConfig getInstance() {
		return new FirebaseRemoteConfig();
	}

	public Task<Boolean> fetchAndActivate() {
		return Tasks.forResult(false);
	}

	public String getString(String key) {
		return "";
	}
}
