// Stand-in for the old Gigya Android SDK (not served by any registry): a JSON object.
package com.gigya.socialize;

import org.json.JSONException;
import org.json.JSONObject;

public class GSObject {
    final JSONObject json;

    public GSObject() {
        json = new JSONObject();
    }

    public GSObject(String json) throws Exception {
        this.json = new JSONObject(json);
    }

    private void putValue(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    public void put(String key, String value) {
        putValue(key, value);
    }

    public void put(String key, GSObject value) {
        putValue(key, value.json);
    }

    public void put(String key, GSArray value) {
        putValue(key, value.json);
    }

    public boolean containsKey(String key) {
        return json.has(key);
    }

    public String getString(String key) throws GSKeyNotFoundException {
        if (!json.has(key)) {
            throw new GSKeyNotFoundException(key);
        }
        return json.optString(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
