/*
 * The contract shared by single tools and groups: launching, icon and label values, and a type
 * code.
 */
package app.toolbox;

import android.view.View;

import com.android.launcher3.Launcher;

public interface ToolItem {

    void launch(Launcher launcher, View v);

    int getIcon();

    int getLabel();

    int getType();
}
