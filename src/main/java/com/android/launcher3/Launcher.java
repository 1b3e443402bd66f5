package com.android.launcher3;

import android.app.Activity;
import android.os.Bundle;

/** The launcher core's home activity. */
public class Launcher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.braronor.launcher.R.layout.launcher);
    }
}
