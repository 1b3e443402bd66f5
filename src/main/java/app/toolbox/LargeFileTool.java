package app.toolbox;

import android.Manifest;

import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.fragment.ToolLargeFileFragment;

/** Large files on the shared storage; reads and deletes files. */
public class LargeFileTool extends ActivityTool {

    @Override
    public int getIcon() {
        return R.drawable.ic_tool_large_file;
    }

    @Override
    public int getLabel() {
        return R.string.large_files;
    }

    @Override
    protected Class<?> getActivityClass() {
        return ToolLargeFileFragment.class;
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
