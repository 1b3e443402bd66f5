/*
 * Reads an app's minimum SDK straight from its compiled manifest, through the app's own resources.
 */
package app.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

public abstract class MinSdkResolver
{

    MinSdkResolver()
    {
    }

    // Reads minSdkVersion from the app's binary manifest; 0 when it cannot be found
    public static int getMinSdkFromManifest(android.content.pm.ApplicationInfo aInfo, PackageManager packageManager)
    {
        // Any failure, including a missing package or an unreadable manifest, falls through to the
        // return of 0.
        try (XmlResourceParser xml = packageManager.getResourcesForApplication(aInfo).getAssets().openXmlResourceParser("AndroidManifest.xml"))
        {
            for (int eventType = -1; eventType != 1; eventType = xml.next())
            {
                // Event 2 is START_TAG and 1 is END_DOCUMENT. The first uses-sdk start tag decides
                // the result, and a missing attribute also reads as 0.
                if (eventType != 2 || !"uses-sdk".equals(xml.getName()))
                    continue;
                int sdk = xml.getAttributeIntValue("http://schemas.android.com/apk/res/android", "minSdkVersion", 0);
                return sdk;
            }

        }
        catch (Exception e) { }
        return 0;
    }
}
