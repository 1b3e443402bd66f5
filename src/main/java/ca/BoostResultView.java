/*
 * Wraps an already inflated panel: it finds the title, tip and list views once, gives the list a
 * vertical linear layout, and forwards the back button to a listener. The listener also supplies
 * the title, which is read only in onShow. It must therefore be set before onShow for the bar to
 * get a title. The caller fills the list through setAdapter or works on the RecyclerView directly.
 */
package ca;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.launcher.R;

/**
 * The result panel of the memory tools (layout toolbox_result_panel inside the given root): a bar
 * with back and the tool's title, a tip line and the result list.
 */
public class BoostResultView {

    /**
     * Implemented by the tool that owns the panel: it handles back and names the panel.
     */
    public interface OnBackListener {
        void onBack();

        CharSequence getTitle();
    }

    private final TextView titleView;
    private final TextView tipView;
    private final RecyclerView recyclerView;
    private OnBackListener listener;

    public BoostResultView(View root) {
        titleView = root.findViewById(R.id.result_title);
        tipView = root.findViewById(R.id.result_tip);
        recyclerView = root.findViewById(R.id.result_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        // The listener is read at click time, so one set after construction still gets the click.
        // With none set, the click does nothing.
        root.findViewById(R.id.result_back).setOnClickListener(v -> {
            if (listener != null) {
                listener.onBack();
            }
        });
    }

    public void setOnBackListener(OnBackListener listener) {
        this.listener = listener;
    }

    /** The tip line above the list, e.g. "Complete". */
    public void setTipText(String tip) {
        tipView.setText(tip);
    }

    public void setAdapter(ResultAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Called once the panel has moved in: titles it and lets the list rise into place. */
    public void onShow() {
        if (listener != null) {
            titleView.setText(listener.getTitle());
        }
        recyclerView.setAlpha(0f);
        // The list starts 48 dp lower. At a density of 3 that is 144 px, from which it rises and
        // fades in over 300 ms.
        recyclerView.setTranslationY(recyclerView.getResources().getDisplayMetrics().density * 48);
        recyclerView.animate().alpha(1f).translationY(0f).setDuration(300).start();
    }
}
