/*
 * Static list helpers: converting between arrays and lists, and filtering or sorting by a public
 * field read through reflection. Filtering and sorting return new lists, while reverse and swap
 * change the given list in place.
 */
package com.evsafen.ui.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class JieArrayListTools {
    public static ArrayList<String> arrayToList(String[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }

    public static String[] listToStringArray(ArrayList<String> list) {
        return list.toArray(new String[0]);
    }

    /** Items whose public field key equals value. */
    public static ArrayList getObjectArrayListByKey(String key, Object value, ArrayList<?> list) {
        ArrayList<Object> result = new ArrayList<>();
        for (Object item : list) {
            // The match uses value.equals, so an Integer 3 does not match a field holding the long
            // 3.
            if (value.equals(field(item, key))) result.add(item);
        }
        return result;
    }

    /** A new list stably sorted ascending by the public field key (numbers numerically, else as strings). */
    public static <T> ArrayList<T> orderByKeyList(String key, ArrayList<T> list) {
        ArrayList<T> result = new ArrayList<>(list);
        result.sort((a, b) -> {
            Object x = field(a, key), y = field(b, key);
            // The type of the first field decides how the pair is compared. Non-numbers compare as
            // strings, so "10" sorts before "9". List.sort is stable, so equal keys keep their
            // order.
            return x instanceof Number ? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue()) : String.valueOf(x).compareTo(String.valueOf(y));
        });
        return result;
    }

    public static void reverse(ArrayList<?> list) {
        Collections.reverse(list);
    }

    public static void swap(ArrayList<?> list, int i, int j) {
        Collections.swap(list, i, j);
    }

    private static Object field(Object item, String key) {
        try {
            return item.getClass().getField(key).get(item);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable public field becomes an unchecked RuntimeException that ends
            // the filter or sort.
            throw new RuntimeException(e);
        }
    }
}
