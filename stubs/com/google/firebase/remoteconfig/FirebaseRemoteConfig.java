/*
 * Keeps remote config in two in-memory maps; unlike Firebase, which fetches values from its
 * backend, this stub takes the remote values from this JVM's system properties and returns a Task
 * that is already complete.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of Firebase Remote Config. setDefaults reads the defaults XML resource (entries of key
 * and value). The "remote" values are the system properties firebase.remoteconfig.KEY (the
 * forecast server stand-in sets WEATHER_DANEMARK_SRVS when it starts); fetchAndActivate makes
 * them active and gives a completed Task. getString gives the active value, else the default,
 * else "".
 */
public class FirebaseRemoteConfig {
    private static final String REMOTE_PREFIX = "firebase.remoteconfig.";
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> active = new ConcurrentHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * The settings are ignored in this stub, whereas Firebase applies them.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public void setDefaults(int resourceId) {
        XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                    key = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad remote config defaults resource", e);
        } finally {
            parser.close();
        }
    }

    public Task<Boolean> fetchAndActivate() {
        active.clear();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(REMOTE_PREFIX)) {
                active.put(name.substring(REMOTE_PREFIX.length()), System.getProperty(name));
            }
        }
        return Tasks.forResult(!active.isEmpty());
    }

    public String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }
}
