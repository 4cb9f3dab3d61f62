/*
 * Wraps either a JSONObject or a JSONArray, chosen by whether the trimmed text starts with '['.
 * Only one of the two fields is ever set. read rethrows every org.json JSONException unchecked, so
 * a missing key or bad text ends in RuntimeException. The key getters need object text, and
 * getJSONArrayList needs array text whose entries are all objects.
 */
package com.evsafen.ui.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** org.json without checked exceptions; the text may be an object or an array. */
public class JieJSONObject {
    private JSONObject object;
    private JSONArray array;

    /**
     * Lets a lambda throw the checked JSONException so that read can wrap it.
     */
    private interface Reader<T> {
        T read() throws JSONException;
    }

    public JieJSONObject(String text) {
        if (text.trim().startsWith("[")) array = read(() -> new JSONArray(text));
        else object = read(() -> new JSONObject(text));
    }

    private JieJSONObject(JSONObject object) {
        this.object = object;
    }

    private static <T> T read(Reader<T> reader) {
        try {
            return reader.read();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public ArrayList<JieJSONObject> getJSONArrayList() {
        ArrayList<JieJSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Copied because the lambda can capture only an effectively final variable, and i
            // changes.
            int index = i;
            list.add(new JieJSONObject(read(() -> array.getJSONObject(index))));
        }
        return list;
    }

    public String getString(String key) {
        return read(() -> object.getString(key));
    }

    public int getInt(String key) {
        return read(() -> object.getInt(key));
    }

    public double getDouble(String key) {
        return read(() -> object.getDouble(key));
    }

    public JieJSONObject getObject(String key) {
        return new JieJSONObject(read(() -> object.getJSONObject(key)));
    }
}
