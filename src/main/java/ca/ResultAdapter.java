/*
 * Maps ResultItem rows to views by their kind. Primary and secondary rows inflate fixed card
 * layouts and need no binding. Ad rows get an empty full-width frame, and the row's ad view is
 * moved into it on bind. The adapter holds the given list itself, so its count and positions
 * follow whatever the caller has put in it.
 */
package ca;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.launcher.R;

import java.util.List;

/**
 * Shows a tool's result items. The list is the caller's own, so an ad the caller inserts later
 * shows after its notifyItemInserted.
 */
public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<ResultItem> items;

    public ResultAdapter(Context context, List<ResultItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type constant doubles as the view type, so RecyclerView reuses a holder only
        // between rows of the same kind.
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == ResultItem.TYPE_AD) {
            view = new FrameLayout(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = inflater.inflate(viewType == ResultItem.TYPE_PRIMARY
                    ? R.layout.toolbox_result_primary : R.layout.toolbox_result_secondary, parent, false);
        }
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract. No child views are
        // looked up or kept.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only rows made as ad rows can carry a view, and those got a FrameLayout in
        // onCreateViewHolder, which is why the cast below holds. Card rows are left as inflated.
        View adView = items.get(position).adView;
        if (adView != null) {
            FrameLayout container = (FrameLayout) holder.itemView;
            // A reused frame may still hold an ad from the row it showed before.
            container.removeAllViews();
            // A view can have only one parent, and addView fails on one that still has it. The ad
            // is therefore first detached from wherever it sits, such as a frame bound earlier.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
