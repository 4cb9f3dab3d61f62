package com.evsafen.weather.activity;

import com.evsafen.ui.activity.JieUIActivity;

/**
 * Base of the app's main activity.
 */
public class JieWeatherMainActivity extends JieUIActivity {
}
