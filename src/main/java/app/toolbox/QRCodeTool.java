package app.toolbox;

import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.fragment.ToolQRCodeFragment;

/** QR codes: makes one from a text, or reads one from a picture. */
public class QRCodeTool extends ActivityTool {

    @Override
    public int getIcon() {
        return R.drawable.ic_tool_qr_code;
    }

    @Override
    public int getLabel() {
        return R.string.qrToolTitle;
    }

    @Override
    protected Class<?> getActivityClass() {
        return ToolQRCodeFragment.class;
    }
}
