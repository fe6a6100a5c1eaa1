// Stand-in for the old Gigya Android SDK (not served by any registry): a JSON array.
package com.gigya.socialize;

import org.json.JSONArray;

public class GSArray {
    final JSONArray json = new JSONArray();

    public void add(GSObject value) {
        json.put(value.json);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
