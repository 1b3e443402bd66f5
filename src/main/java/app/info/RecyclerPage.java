/*
 * Base for list tabs: createFragment asks the subclass once through newFragment and keeps the
 * result. PageFragment builds its RecyclerView on the first onCreateView, styles it with the
 * host's style, attaches the adapter from createAdapter and adds even spacing. Subclasses feed
 * items through setItems.
 */
package app.info;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.launcher.R;
import com.velvonor.lib.appinfo.AppInfoConfig;

import app.util.Dimensions;
import ui.ScrollStyler;

/**
 * A tab that lists its items in a RecyclerView. The fragment is made once and kept.
 */
public abstract class RecyclerPage implements Page {
    /**
     * Null until the first createFragment.
     */
    private Fragment fragment;

    protected abstract Fragment newFragment();

    @Override
    public Fragment createFragment() {
        if (fragment == null) {
            fragment = newFragment();
        }
        return fragment;
    }

    /**
     * Builds the list once, styled by the host and spaced like the other list tabs; the page's
     * items arrive through setItems, before or after the view exists.
     */
    public abstract static class PageFragment<T extends RecyclerPage> extends Fragment {
        private RecyclerView list;
        private RecyclerView.Adapter adapter;

        protected abstract RecyclerView.Adapter createAdapter();

        /**
         * Empty by default; subclasses override it to pass the page's items to their adapter.
         */
        public void setItems(T page) {
        }

        public RecyclerView.Adapter getAdapter() {
            // Null until the first onCreateView creates it.
            return adapter;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Built once and kept, so a later onCreateView returns the same list and does not add
            // a second decoration.
            if (list == null) {
                list = (RecyclerView) inflater.inflate(R.layout.info_list, container, false);
                ScrollStyler.styleRecyclerView(list, AppInfoConfig.getHost().getStyle());
                adapter = createAdapter();
                list.setAdapter(adapter);
                // Read once here; the decoration below keeps this pixel value.
                int spacing = Dimensions.getPixelSize(requireContext(), R.dimen.appi_list_spacing);
                list.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        int position = parent.getChildAdapterPosition(view);
                        // Example with spacing of 16 px: the first item gets 16 above and 8 below,
                        // a middle item 8 and 8, and the last 8 and 16. Gaps between items are
                        // therefore 16, like the outer edges, and a single item gets 16 on both
                        // sides.
                        outRect.set(spacing, position == 0 ? spacing : spacing / 2, spacing,
                                position == adapter.getItemCount() - 1 ? spacing : spacing / 2);
                    }
                });
            }
            return list;
        }
    }
}
