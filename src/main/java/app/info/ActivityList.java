/*
 * Page for the activities slot. It keeps the sorted entries and one ListFragment;
 * ListFragment.setPage wraps the entries in a new ActivitiesPage, so the inherited fragment draws
 * them like any activities page.
 */
package app.info;

import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import com.braronor.launcher.R;
import com.velvonor.lib.appinfo.AppInfoConfig;

import java.util.List;

/**
 * The activities tab (slot 2). Its cards are those of the receivers tab; the fragment is a class of
 * its own, so the screen hands it this slot's list.
 */
public class ActivityList implements Page {
    /** ActivityEntry items, sorted by class name. */
    public List entries;
    /**
     * Made on the first createFragment and returned on every later call, so the pager always gets
     * the same instance.
     */
    private Fragment fragment;

    @Override
    public String getName() {
        return AppInfoConfig.getContext().getString(R.string.appi_tab_activities);
    }

    @Override
    public Fragment createFragment() {
        if (fragment == null) {
            fragment = new ListFragment();
        }
        return fragment;
    }

    public static class ActivityEntry extends ActivitiesPage.ActivityItem {
        public ActivityEntry(ActivityInfo info) {
            // The label is read through the package manager once, when the entry is made.
            super(info, info.loadLabel(AppInfoConfig.getContext().getPackageManager()));
        }
    }

    public static class ListFragment extends ActivitiesPage.ActivitiesFragment {
        @SuppressWarnings("unchecked")
        public void setPage(ActivityList list) {
            ActivitiesPage page = new ActivitiesPage();
            // The same list object is handed over, not a copy; assigning the raw List is why the
            // unchecked warning is suppressed.
            page.activities = list.entries;
            setPage(page);
        }
    }
}
