package com.lansavo.babynote.activity;

import android.app.Activity;

/**
 * Common superclass of the app's screens; they use only Activity's own members.
 */
public class BaseActivity extends Activity {
}
