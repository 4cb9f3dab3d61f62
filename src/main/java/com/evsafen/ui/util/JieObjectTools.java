/*
 * Converts objects to and from JSON by reflection over public instance fields. copy() chains the
 * two methods to move same-named field values into an instance of another class.
 */
package com.evsafen.ui.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Objects to and from compact JSON through their public instance fields (String, int, double, boolean, long). */
public class JieObjectTools {
    public static Object JSONToObject(String json, Class<?> cls) {
        try {
            JSONObject o = new JSONObject(json);
            // The class needs an accessible no-argument constructor. Any failure, including
            // malformed JSON, is rethrown as RuntimeException.
            Object object = cls.getDeclaredConstructor().newInstance();
            for (Field f : cls.getFields()) {
                // A key missing from the JSON leaves the constructor's value in place.
                if (Modifier.isStatic(f.getModifiers()) || !o.has(f.getName())) continue;
                Class<?> t = f.getType();
                // A field of any other type is skipped even when its key is present.
                if (t == String.class) f.set(object, o.getString(f.getName()));
                else if (t == int.class) f.setInt(object, o.getInt(f.getName()));
                else if (t == double.class) f.setDouble(object, o.getDouble(f.getName()));
                else if (t == boolean.class) f.setBoolean(object, o.getBoolean(f.getName()));
                else if (t == long.class) f.setLong(object, o.getLong(f.getName()));
            }
            return object;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String objectToJSON(Object object) {
        JSONObject o = new JSONObject();
        try {
            for (Field f : object.getClass().getFields()) {
                Class<?> t = f.getType();
                // All primitive types are written, including float and char. Under org.json,
                // putting a null String removes the key, so null fields are left out.
                if (!Modifier.isStatic(f.getModifiers()) && (t == String.class || t.isPrimitive())) o.put(f.getName(), f.get(object));
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new RuntimeException(e);
        }
        return o.toString();
    }

    public static Object copy(Object object, Class<?> cls) {
        // Fields are matched by name; target fields that have no source value keep their defaults.
        return JSONToObject(objectToJSON(object), cls);
    }
}
