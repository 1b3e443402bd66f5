/*
 * A ToolItem holding an ordered list of child items that subclasses fill through items. It cannot
 * be launched itself; launch always throws. It reports type 1, which sets it apart from
 * ActivityTool's 0.
 */
package app.toolbox;

import android.view.View;

import com.android.launcher3.Launcher;

import java.util.ArrayList;

public abstract class ToolGroup implements ToolItem {

    protected final ArrayList<ToolItem> items = new ArrayList<>();

    @Override
    public final void launch(Launcher launcher, View v) {
        throw new UnsupportedOperationException("not call on ToolGroup");
    }

    public final ToolItem getItem(int index) {
        return items.get(index);
    }

    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getType() {
        return 1;
    }
}
