/*
 * Stand-in for Crashlytics Answers' content view event (see Answers): its attributes, kept for the
 * device's log.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContentViewEvent {

    final Map<String, Object> attributes = new LinkedHashMap<>();

    public ContentViewEvent putContentName(String name) {
        attributes.put("contentName", name);
        return this;
    }

    public ContentViewEvent putContentType(String type) {
        attributes.put("contentType", type);
        return this;
    }

    public ContentViewEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public ContentViewEvent putCustomAttribute(String key, Number value) {
        attributes.put(key, value);
        return this;
    }
}
