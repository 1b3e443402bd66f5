package com.braronor.launcher.toolbox.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Launcher;
import com.braronor.launcher.R;

import java.util.ArrayList;
import java.util.List;

import app.toolbox.ApkFileTool;
import app.toolbox.BatterySaverTool;
import app.toolbox.BoostTool;
import app.toolbox.CpuCoolerTool;
import app.toolbox.DeviceInfoTool;
import app.toolbox.JunkCleanTool;
import app.toolbox.LargeFileTool;
import app.toolbox.QRCodeTool;
import app.toolbox.RedundantFileTool;
import app.toolbox.ToolCategory;
import app.toolbox.ToolGroup;
import app.toolbox.ToolItem;

/**
 * The toolbox sheet's list: each group's title (view type 1), then its tools (type 0). A tap on
 * a tool launches it.
 */
class ToolboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Launcher launcher;
    private final List<ToolItem> items = new ArrayList<>();

    ToolboxAdapter(Launcher launcher) {
        this.launcher = launcher;
        ToolGroup[] groups = {
                new ToolCategory(R.string.tool_group_optimize,
                        new BoostTool(), new CpuCoolerTool(), new BatterySaverTool()),
                new ToolCategory(R.string.tool_group_files,
                        new JunkCleanTool(), new LargeFileTool(), new ApkFileTool(), new RedundantFileTool()),
                new ToolCategory(R.string.tool_group_utilities,
                        new QRCodeTool(), new DeviceInfoTool()),
        };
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
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                viewType == 1 ? R.layout.toolbox_group : R.layout.toolbox_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToolItem item = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item.getLabel());
        if (item.getType() == 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
            view.setOnClickListener(v -> item.launch(launcher, v));
        }
    }
}
