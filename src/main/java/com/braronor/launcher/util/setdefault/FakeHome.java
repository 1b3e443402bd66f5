/*
 * Declares an activity with no code of its own beyond Activity.
 */
package com.braronor.launcher.util.setdefault;

import android.app.Activity;

public class FakeHome extends Activity {
}
