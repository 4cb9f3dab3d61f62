package com.evsafen.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;

import java.util.HashMap;

/**
 * Base of every screen: hands objects between activities and keeps the shown one.
 */
public class JieActivity extends Activity {

    public static JieActivity currentActivity = null;

    private static final String PASS_OBJECT_KEY = "JiePassObject";
    // Objects travel in this map, keyed by an intent extra, so that any object can be passed.
    private static final HashMap<String, JiePassObject> passObjectMap = new HashMap<>();
    // Set by returnActivity and taken by the next activity that resumes.
    private static JiePassObject returnPassObject = null;

    /**
     * The current application, for helpers that need a context outside an activity.
     */
    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            JiePrint.print(e);
            return currentActivity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        JiePassObject passObject = passObjectMap.get(getIntent().getStringExtra(PASS_OBJECT_KEY));
        createView(passObject != null ? passObject : new JiePassObject());
    }

    protected void createView(JiePassObject passObject) {
        initView(passObject);
    }

    protected void initView(JiePassObject passObject) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        if (returnPassObject != null) {
            JiePassObject passObject = returnPassObject;
            returnPassObject = null;
            returnView(passObject);
        }
    }

    protected void returnView(JiePassObject passObject) {
    }

    public void openActivity(Class<?> activityClass, Object... objects) {
        String key = PASS_OBJECT_KEY + passObjectMap.size();
        passObjectMap.put(key, new JiePassObject(objects));
        startActivity(new Intent(this, activityClass).putExtra(PASS_OBJECT_KEY, key));
    }

    /**
     * Finishes this activity and hands (code, value) to the returnView of the one below.
     */
    public void returnActivity(int code, Object value) {
        returnPassObject = new JiePassObject(code, value);
        finish();
    }

    public int getInt(Object object) {
        return object instanceof Number ? ((Number) object).intValue() : Integer.parseInt(object.toString());
    }

    public boolean checkPassObjectNotNull(Object object) {
        return object != null;
    }
}
