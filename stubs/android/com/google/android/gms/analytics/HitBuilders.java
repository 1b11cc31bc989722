// Stand-in for com.google.android.gms.analytics.HitBuilders (Google Analytics for Android): builds hits as parameter maps for Tracker.send.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys are Measurement Protocol parameter names: "&t" hit type, "&ec"/"&ea"/"&el" event category,
 * action and label, "&utc"/"&utv"/"&utl"/"&utt" timing category, variable, label and value, and
 * "&cd1".. custom dimensions.
 */
public class HitBuilders {

    private static class Builder {
        final Map<String, String> mParams = new HashMap<>();

        Builder(String hitType) {
            mParams.put("&t", hitType);
        }

        void set(String key, String value) {
            if (value == null) {
                mParams.remove(key);
            } else {
                mParams.put(key, value);
            }
        }

        public Map<String, String> build() {
            return new HashMap<>(mParams);
        }
    }

    /**
     * Only category, action and label can be set in this stub. The library's EventBuilder also has
     * setValue, and its public shared base, HitBuilders.HitBuilder, adds custom dimensions,
     * metrics and other hit fields.
     */
    public static class EventBuilder extends Builder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            set("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            set("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            set("&el", label);
            return this;
        }
    }

    public static class TimingBuilder extends Builder {
        public TimingBuilder() {
            super("timing");
        }

        public TimingBuilder setCategory(String category) {
            set("&utc", category);
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            set("&utv", variable);
            return this;
        }

        public TimingBuilder setLabel(String label) {
            set("&utl", label);
            return this;
        }

        public TimingBuilder setValue(long value) {
            set("&utt", Long.toString(value));
            return this;
        }
    }

    public static class ScreenViewBuilder extends Builder {
        public ScreenViewBuilder() {
            super("screenview");
        }

        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            set("&cd" + index, dimension);
            return this;
        }
    }
}
