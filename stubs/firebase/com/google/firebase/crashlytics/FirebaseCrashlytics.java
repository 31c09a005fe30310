package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics, an outside cloud crash-reporting service that needs a Firebase
 * project and its Gradle plugin, neither of which can be had here. It only keeps the collection
 * flag the application sets; nothing is reported anywhere.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
