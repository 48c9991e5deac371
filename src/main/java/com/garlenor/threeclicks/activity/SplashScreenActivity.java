package com.garlenor.threeclicks.activity;

import android.app.Activity;

/**
 * The app's launcher activity, also opened by a tap on a push notification.
 */
public class SplashScreenActivity extends Activity {
}
