/*
 * Wraps the ApplicationInfo of one running app so ProcessManager can hand it out and later take it
 * back to stop the app.
 */
package la;

import android.content.pm.ApplicationInfo;

/**
 * An app with a process or service running beside this one.
 */
public class RunningAppInfo {
    private final ApplicationInfo applicationInfo;

    public RunningAppInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }
}
