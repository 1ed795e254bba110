package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google's analytics hit builders (not served here): they collect a hit's fields. */
public final class HitBuilders {

    public static class ScreenViewBuilder {
        /** Builds a screen view hit. */
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> fields = new HashMap<String, String>();

        /** Sets one field of the hit. */
        public EventBuilder a(String name, String value) {
            fields.put(name, value);
            return this;
        }

        /** Builds the event hit. */
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<String, String>(fields);
            hit.put("&t", "event");
            return hit;
        }
    }
}
