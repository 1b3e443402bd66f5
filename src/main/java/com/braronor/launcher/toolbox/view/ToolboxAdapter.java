/*
 * Builds the toolbox's flat list once, in the constructor, from three fixed groups of tools, and
 * shows it in a RecyclerView. The list holds each group followed by its tools, so item count and
 * view types come straight from items. onCreateViewHolder picks a layout by view type, and
 * onBindViewHolder fills the row's TextView. Only tool rows get an icon and a tap handler.
 */
package com.braronor.launcher.toolbox.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Launcher;
import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.fragment.ToolApkFileFragment;
import com.braronor.launcher.toolbox.fragment.ToolBatterySaverFragment;
import com.braronor.launcher.toolbox.fragment.ToolBoostFragment;
import com.braronor.launcher.toolbox.fragment.ToolCpuCoolerFragment;
import com.braronor.launcher.toolbox.fragment.ToolDeviceInfoFragment;
import com.braronor.launcher.toolbox.fragment.ToolJunkCleanFragment;
import com.braronor.launcher.toolbox.fragment.ToolLargeFileFragment;
import com.braronor.launcher.toolbox.fragment.ToolQRCodeFragment;
import com.braronor.launcher.toolbox.fragment.ToolRedundantFileFragment;

import java.util.ArrayList;
import java.util.List;

import app.toolbox.FragmentTool;
import app.toolbox.ToolCategory;
import app.toolbox.ToolGroup;
import app.toolbox.ToolItem;

/**
 * The toolbox sheet's list: each group's title (view type 1), then its tools (type 0). A tap on
 * a tool launches it.
 */
class ToolboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to a tool's launch when its row is tapped.
     */
    private final Launcher launcher;
    /**
     * Groups and tools in display order; the list does not change after the constructor.
     */
    private final List<ToolItem> items = new ArrayList<>();

    ToolboxAdapter(Launcher launcher) {
        this.launcher = launcher;
        // The optimize, files and utilities groups, in this order; only the four file tools pass
        // FragmentTool.STORAGE.
        ToolGroup[] groups = {
                new ToolCategory(R.string.tool_group_optimize,
                        new FragmentTool(R.drawable.ic_tool_boost, R.string.toolbox_memory_check, ToolBoostFragment.class),
                        new FragmentTool(R.drawable.ic_tool_cpu_cooler, R.string.toolbox_core_temp, ToolCpuCoolerFragment.class),
                        new FragmentTool(R.drawable.ic_tool_battery_saver, R.string.toolbox_power_check,
                                ToolBatterySaverFragment.class)),
                new ToolCategory(R.string.tool_group_files,
                        new FragmentTool(R.drawable.ic_tool_junk_clean, R.string.junk_clean, ToolJunkCleanFragment.class,
                                FragmentTool.STORAGE),
                        new FragmentTool(R.drawable.ic_tool_large_file, R.string.large_files, ToolLargeFileFragment.class,
                                FragmentTool.STORAGE),
                        new FragmentTool(R.drawable.ic_tool_apk_file, R.string.apk_files, ToolApkFileFragment.class,
                                FragmentTool.STORAGE),
                        new FragmentTool(R.drawable.ic_tool_redundant_file, R.string.redundant_files,
                                ToolRedundantFileFragment.class, FragmentTool.STORAGE)),
                new ToolCategory(R.string.tool_group_utilities,
                        new FragmentTool(R.drawable.ic_tool_qr_code, R.string.qrToolTitle, ToolQRCodeFragment.class),
                        new FragmentTool(R.drawable.ic_tool_device_info, R.string.deviceInfoTitle,
                                ToolDeviceInfoFragment.class)),
        };
        // Each group goes in ahead of its tools. Groups of 3, 4 and 2 tools give 12 rows, with the
        // group titles at positions 0, 4 and 9.
        for (ToolGroup group : groups) {
            items.add(group);
            for (int i = 0; i < group.getItemCount(); i++) {
                items.add(group.getItem(i));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own type: 1 for a group title, 0 for a tool.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the group layout and every other type gets the tool layout. Both roots are
        // cast to TextView when bound, so each layout's root must be one.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                viewType == 1 ? R.layout.toolbox_group : R.layout.toolbox_item, parent, false);
        // An empty anonymous holder, because the row needs nothing beyond itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToolItem item = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.getLabel());
        // Only tool rows get an icon above the label and a click listener. RecyclerView reuses
        // holders only within a view type, so title rows never pick up a tool's listener.
        if (item.getType() == 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
            // The lambda captures this position's item; a later bind of the holder replaces it
            // with the new row's tool.
            view.setOnClickListener(v -> item.launch(launcher, v));
        }
    }
}
