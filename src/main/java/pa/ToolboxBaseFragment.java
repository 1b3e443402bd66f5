/*
 * Base class for tool fragments, giving a hook for the back press and a check for whether the
 * fragment can still show anything.
 */
package pa;

import com.braronor.launcher.base.BaseFragment;

import app.util.ActivityUtils;

/**
 * A tool screen, hosted by com.braronor.launcher.toolbox.ToolboxActivity, which offers it each back
 * press first.
 */
public class ToolboxBaseFragment extends BaseFragment {

    /** Returns true when the press was used here, so the activity stays. */
    public boolean onBackPressed() {
        // By default the press is not used, so it goes on to the activity.
        return false;
    }

    /** No context, no activity, or one that is finishing or destroyed: nothing may be shown. */
    protected boolean isBadParent() {
        // Checked before any UI work, because a callback can come back after the fragment has been
        // detached or its activity torn down.
        return getContext() == null || ActivityUtils.isDestroyed(getActivity());
    }
}
