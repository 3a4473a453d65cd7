/*
 * STAND-IN for Firebase Remote Config (com.google.firebase:firebase-config is not served here).
 * fetchAndActivate() reads key=value lines from the local file named by the system property
 * "firebase.remoteconfig.file"; no property or no such file is a failed fetch. Only the members
 * the app uses.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "firebase.remoteconfig.file";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        final String file = System.getProperty(FILE_PROPERTY);
        if (file == null) return Tasks.forException(new IOException("no remote config file set"));
        final Properties fetched = new Properties();
        try (Reader r = new FileReader(file)) {
            fetched.load(r);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        final boolean changed = !fetched.equals(active);
        active = fetched;
        return Tasks.forResult(changed);
    }

    /** Like the real one: "" for a parameter that has no value. */
    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
