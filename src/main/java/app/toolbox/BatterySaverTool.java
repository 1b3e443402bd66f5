package app.toolbox;

import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.fragment.ToolBatterySaverFragment;

/** Battery saver: stops the apps that drain the battery. */
public class BatterySaverTool extends ActivityTool {

    @Override
    public int getIcon() {
        return R.drawable.ic_tool_battery_saver;
    }

    @Override
    public int getLabel() {
        return R.string.toolbox_power_check;
    }

    @Override
    protected Class<?> getActivityClass() {
        return ToolBatterySaverFragment.class;
    }
}
