package app.toolbox;

import android.Manifest;

import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.fragment.ToolJunkCleanFragment;

/** Junk clean: app caches, thumbnails, logs and temporary files; reads and deletes files. */
public class JunkCleanTool extends ActivityTool {

    @Override
    public int getIcon() {
        return R.drawable.ic_tool_junk_clean;
    }

    @Override
    public int getLabel() {
        return R.string.junk_clean;
    }

    @Override
    protected Class<?> getActivityClass() {
        return ToolJunkCleanFragment.class;
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
