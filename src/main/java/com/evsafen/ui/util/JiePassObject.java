/*
 * Carries several values as one object and hands them back by position.
 */
package com.evsafen.ui.util;

public class JiePassObject {
    private final Object[] objects;

    public JiePassObject(Object... objects) {
        this.objects = objects;
    }

    public Object getObject(int index) {
        return index >= 0 && index < objects.length ? objects[index] : null;
    }

    /**
     * A missing or null slot makes the unboxing throw.
     */
    public int getInt(int index) {
        return (Integer) getObject(index);
    }

    public String getString(int index) {
        return (String) getObject(index);
    }
}
