package app.toolbox;

import android.Manifest;

import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.fragment.ToolRedundantFileFragment;

/** Empty files and folders, logs and temporary files; reads and deletes files. */
public class RedundantFileTool extends ActivityTool {

    @Override
    public int getIcon() {
        return R.drawable.ic_tool_redundant_file;
    }

    @Override
    public int getLabel() {
        return R.string.redundant_files;
    }

    @Override
    protected Class<?> getActivityClass() {
        return ToolRedundantFileFragment.class;
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
