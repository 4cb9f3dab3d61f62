/*
 * Menu entry: its texts, the activity class to open, an extra data string, and icon and colour
 * ints. JieObjectTools would skip activityClass, since it is not a String or primitive.
 */
package com.evsafen.ui.vo;

public class JieMenu {
    public String type, title, desc;
    public Class<?> activityClass;
    public String data;
    public int icon, color;

    public JieMenu(String type, String title, String desc, Class<?> activityClass, String data, int icon, int color) {
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.activityClass = activityClass;
        this.data = data;
        this.icon = icon;
        this.color = color;
    }
}
