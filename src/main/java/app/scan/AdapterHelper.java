package app.scan;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import lb.HostStyleBinder;
import lb.HostStyle;
import app.scan.AdapterRegistry.AdAdapter;

/**
 * Default hooks of AdAdapter, each named after the method it serves. Only setActivity uses its
 * arguments, binding the adapter's style to the activity. The banner position always reads as -1
 * and the style as DEFAULT.
 */
public abstract class AdapterHelper
{

    public AdapterHelper()
    {
    }

    public static int getBannerPosition(AdAdapter adapter)
    {
        return -1;
    }

    public static void setActivity(AdAdapter adapter, AppCompatActivity activity)
    {
        HostStyleBinder.bind(activity, adapter.getStyle());
    }

    public static void hideBanner(AdAdapter adapter, int id, ViewGroup viewGroup)
    {
    }

    public static void showBanner(AdAdapter adapter, int id, ViewGroup viewGroup)
    {
    }

    public static void initialize(AdAdapter adapter, Context context, String unitId)
    {
    }

    public static HostStyle getStyle(AdAdapter adapter)
    {
        return HostStyle.DEFAULT;
    }
}
