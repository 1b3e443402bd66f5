package app.toolbox;

import android.Manifest;

import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.fragment.ToolApkFileFragment;

/** APK files on the shared storage; reads and deletes files. */
public class ApkFileTool extends ActivityTool {

    @Override
    public int getIcon() {
        return R.drawable.ic_tool_apk_file;
    }

    @Override
    public int getLabel() {
        return R.string.apk_files;
    }

    @Override
    protected Class<?> getActivityClass() {
        return ToolApkFileFragment.class;
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
