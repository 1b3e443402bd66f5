/*
 * Binds the junk rows from a scan to one item layout, styling heading rows (bold, no folder line,
 * hidden box) apart from file rows. The adapter keeps its own copy of the rows, and getItems
 * returns that same list, so the cleaning side reads the checked flags the user toggled. A row tap
 * flips the item's flag and updates the box in place without a rebind.
 */
package junkitems;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.launcher.R;

import java.util.ArrayList;
import java.util.List;

import util.io.FileUtils;

/**
 * The junk list: each category's heading, then its files, each with a check box that chooses it
 * for cleaning. A tap on a file row toggles its box.
 */
public class JunkCleanAdapter extends RecyclerView.Adapter<JunkCleanAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<JunkListItem> items = new ArrayList<>();

    public JunkCleanAdapter(RecyclerView recyclerView, LayoutInflater inflater) {
        this.inflater = inflater;
        // Sets only the layout manager; the caller still has to set this adapter on the view.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    public void setItems(List<JunkListItem> list) {
        // The rows are copied, so later changes to the caller's list show only after another
        // setItems.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public List<JunkListItem> getItems() {
        return items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.toolbox_junk_clean_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JunkListItem item = items.get(position);
        boolean isFile = item instanceof JunkFileItem;
        holder.title.setText(item.title);
        holder.title.setTypeface(isFile ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        holder.summary.setVisibility(isFile ? View.VISIBLE : View.GONE);
        if (isFile) {
            holder.summary.setText(((JunkFileItem) item).file.getParent());
        }
        holder.size.setText(FileUtils.formatSize(item.size));
        // INVISIBLE keeps the box's space in heading rows.
        holder.checkBox.setVisibility(isFile ? View.VISIBLE : View.INVISIBLE);
        holder.checkBox.setChecked(item.checked);
        // A disabled row gets no click from a tap, so headings and already cleaned files can't be
        // toggled.
        holder.itemView.setEnabled(isFile && !item.cleaned);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final TextView summary;
        final TextView size;
        final CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            summary = itemView.findViewById(R.id.summary);
            size = itemView.findViewById(R.id.size);
            checkBox = itemView.findViewById(R.id.checkbox);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row being removed or not yet laid out has no position, and the tap is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            JunkListItem item = items.get(position);
            // Only the model flag and this box change; nothing is notified, since the other views
            // of the row don't depend on checked.
            item.checked = !item.checked;
            checkBox.setChecked(item.checked);
        }
    }
}
