package app.toolbox;

import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.fragment.ToolCpuCoolerFragment;

/** CPU cooler: stops the apps that keep the CPU busy. */
public class CpuCoolerTool extends ActivityTool {

    @Override
    public int getIcon() {
        return R.drawable.ic_tool_cpu_cooler;
    }

    @Override
    public int getLabel() {
        return R.string.toolbox_core_temp;
    }

    @Override
    protected Class<?> getActivityClass() {
        return ToolCpuCoolerFragment.class;
    }
}
