/*
 * Keeps one AdAdapter in a static slot that any code can read or replace, and defines the
 * AdAdapter contract for loading, showing, hiding and styling ads and banners. The registry does
 * no checking or synchronisation, so the last setAdapter call wins.
 */
package app.scan;

import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import lb.HostStyle;
import ads.AdItem;
import ads.RevenueInfo;

public abstract class AdapterRegistry
{

    /**
     * Null until setAdapter is first called, so callers of getAdapter must cope with null.
     */
    private static AdAdapter adapter;

    public static AdAdapter getAdapter()
    {
        return adapter;
    }

    public static void setAdapter(AdAdapter adapter)
    {
        AdapterRegistry.adapter = adapter;
    }

    /**
     * AdapterHelper has static fallbacks for six of these methods, taking the adapter as their
     * first argument.
     */
    public static interface AdAdapter
    {

        public abstract void setActivity(AppCompatActivity activity);

        public abstract HostStyle getStyle();

        public abstract void initialize(Context context, String s);

        public abstract boolean canLoadAd();

        public abstract void loadAd(Context context, String s);

        public abstract void setTimeout(int i);

        public abstract void destroy();

        public abstract void onFailedToLoad(String s);

        public abstract void showBanner(int i, ViewGroup viewgroup);

        public abstract AdItem getAdInfo();

        public abstract void onAdRevenue(RevenueInfo revenueinfo);

        public abstract void pause();

        public abstract void hideBanner(int i, ViewGroup viewgroup);

        public abstract int getThemeRes();

        public abstract int getBannerPosition();

        public abstract void onAdShow();

        public abstract void onAppClick(Context context, String packageName);
    }

}
