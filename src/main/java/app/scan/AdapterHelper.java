package app.scan;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import lb.HostStyleBinder;
import lb.HostStyle;
import app.scan.AdapterRegistry.AdAdapter;

/**
 * Default hooks. Only bindAdInfo uses its arguments, passing on the adapter's source type. Errors
 * always read as -1 and the source as DEFAULT.
 */
public abstract class AdapterHelper
{

    public AdapterHelper()
    {
    }

    public static int getErrorCode(AdAdapter adapter)
    {
        return -1;
    }

    public static void bindAdInfo(AdAdapter adapter, AppCompatActivity activity)
    {
        HostStyleBinder.bind(activity, adapter.getStyle());
    }

    public static void onViewAttached(AdAdapter adapter, int id, ViewGroup viewGroup)
    {
    }

    public static void onViewDetached(AdAdapter adapter, int id, ViewGroup viewGroup)
    {
    }

    public static void onInitialized(AdAdapter adapter, Context context, String unitId)
    {
    }

    public static HostStyle getStyle(AdAdapter adapter)
    {
        return HostStyle.DEFAULT;
    }
}
