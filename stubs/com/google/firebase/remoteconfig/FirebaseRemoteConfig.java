// Stand-in for Firebase Remote Config (not served here). There is no Remote Config server: a fetch
// completes with nothing newer, so the values are the defaults read from the app's XML resource.
// As the client does, it throttles fetches outside developer mode.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final int FETCHES_PER_HOUR = 5;
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final LinkedList<Long> fetchTimes = new LinkedList<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        final FirebaseRemoteConfigSettings current = settings;
        return () -> current;
    }

    /**
     * Reads a defaults map: entry elements, each with a key and a value.
     */
    public void setDefaults(int resourceId) {
        defaults.clear();
        XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value);
                        key = null;
                        value = "";
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable defaults resource " + resourceId, e);
        } finally {
            parser.close();
        }
    }

    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Values younger than cacheExpirationSeconds are kept without a new fetch.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        // Makes no request: a fetch only records its time or fails as throttled, while the library
        // fetches from the Remote Config server.
        long now = SystemClock.elapsedRealtime();
        if (!fetchTimes.isEmpty() && now - fetchTimes.getLast() < cacheExpirationSeconds * 1000L) {
            return Tasks.forResult(null);
        }
        while (!fetchTimes.isEmpty() && now - fetchTimes.getFirst() >= HOUR_MILLIS) {
            fetchTimes.removeFirst();
        }
        if (!settings.isDeveloperModeEnabled() && fetchTimes.size() >= FETCHES_PER_HOUR) {
            return Tasks.forException(new FirebaseRemoteConfigFetchThrottledException());
        }
        fetchTimes.addLast(now);
        return Tasks.forResult(null);
    }

    /**
     * Nothing newer is ever fetched, so nothing is activated.
     */
    public boolean activateFetched() {
        return false;
    }
}
