package app.toolbox;

import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.fragment.ToolDeviceInfoFragment;

/** Device info: hardware, system and display. */
public class DeviceInfoTool extends ActivityTool {

    @Override
    public int getIcon() {
        return R.drawable.ic_tool_device_info;
    }

    @Override
    public int getLabel() {
        return R.string.deviceInfoTitle;
    }

    @Override
    protected Class<?> getActivityClass() {
        return ToolDeviceInfoFragment.class;
    }
}
