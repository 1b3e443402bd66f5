package app.toolbox;

import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.fragment.ToolBoostFragment;

/** Memory boost: stops the apps running in the background. */
public class BoostTool extends ActivityTool {

    @Override
    public int getIcon() {
        return R.drawable.ic_tool_boost;
    }

    @Override
    public int getLabel() {
        return R.string.toolbox_memory_check;
    }

    @Override
    protected Class<?> getActivityClass() {
        return ToolBoostFragment.class;
    }
}
