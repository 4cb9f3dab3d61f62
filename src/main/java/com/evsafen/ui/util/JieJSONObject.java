package com.evsafen.ui.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** org.json without checked exceptions; the text may be an object or an array. */
public class JieJSONObject {
    private JSONObject object;
    private JSONArray array;

    public JieJSONObject(String text) {
        try {
            if (text.trim().startsWith("[")) array = new JSONArray(text);
            else object = new JSONObject(text);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private JieJSONObject(JSONObject object) {
        this.object = object;
    }

    public ArrayList<JieJSONObject> getJSONArrayList() {
        ArrayList<JieJSONObject> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) list.add(new JieJSONObject(array.getJSONObject(i)));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    public String getString(String key) {
        try {
            return object.getString(key);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public int getInt(String key) {
        try {
            return object.getInt(key);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public double getDouble(String key) {
        try {
            return object.getDouble(key);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public JieJSONObject getObject(String key) {
        try {
            return new JieJSONObject(object.getJSONObject(key));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
