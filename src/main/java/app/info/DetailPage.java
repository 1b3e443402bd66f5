/*
 * Shows a list of DetailItem entries in a RecyclerView tab. DetailPage holds the items and caches
 * a single DetailFragment. setPage gives that fragment the page, and the adapter reads page.items
 * afresh on every count and bind, so the list can be swapped and setPage called again to refresh.
 * The fragment keeps the context from onAttach, which its adapter and spacing decoration use. Each
 * row shows the item's value next to its formatted expanded flag; tapping the label area opens a
 * styled help dialog and long-pressing the header copies the value.
 */
package app.info;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvonor.lib.appinfo.AppInfoConfig;

import core.AppFormatUtils;
import com.braronor.launcher.R;

import ui.ScrollStyler;
import app.util.ClipboardUtils;
import app.util.Dimensions;

import java.util.List;

/**
 * The features tab: one DetailItem row per feature the app uses, laid out the same way as the
 * permissions page.
 */
public class DetailPage implements Page {
    private Fragment fragment;

    @Override
    public Fragment createFragment() {
        if (fragment == null) {
            fragment = new DetailFragment();
        }
        return fragment;
    }

    @Override
    public String getName() {
        return AppInfoConfig.getContext().getString(R.string.appi_tab_features);
    }

    /**
     * May stay null; the adapter then reports zero rows.
     */
    public List<DetailItem> items;

    public static class DetailItem {
        public String value;

        public boolean expanded;
    }


    public static class DetailFragment extends Fragment {
        private DetailPage page;
        private Context context;
        private DetailAdapter adapter;
        private RecyclerView recyclerView;

        /**
         * Refreshes only once the list exists; before onCreateView, the adapter built there will
         * read this page when it is created.
         */
        public void setPage(DetailPage page) {
            this.page = page;
            if (recyclerView != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Stored for the adapter constructor and the decoration, both of which run in
            // onCreateView, after attachment.
            this.context = context;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            // The same RecyclerView is returned on later calls, so the adapter and decoration are
            // attached only once.
            if (recyclerView != null) return recyclerView;


            recyclerView = (RecyclerView) inflater.inflate(R.layout.info_list, container, false);
            ScrollStyler.styleRecyclerView(
                    recyclerView,
                    AppInfoConfig.getHost().getStyle()
            );
            adapter = new DetailAdapter();
            recyclerView.setAdapter(adapter);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                // Resolved once, when the decoration is created, not per row.
                final int margin = Dimensions.getPixelSize(context, R.dimen.appi_list_spacing);

                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent,
                                           RecyclerView.State state) {
                    // Worked example with a margin of 16: inner rows get 8 above and 8 below, so
                    // neighbours sit 16 apart. The first row's top and the last row's bottom are
                    // raised to 16, and a lone row gets both.
                    int position = parent.getChildAdapterPosition(view);
                    outRect.left = margin;
                    outRect.right = margin;
                    outRect.top = margin / 2;
                    outRect.bottom = margin / 2;

                    if (position == 0) {
                        outRect.top = margin;
                    }
                    if (position == adapter.getItemCount() - 1) {
                        outRect.bottom = margin;
                    }
                }
            });
            return recyclerView;
        }

        class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
            LayoutInflater inflater;

            DetailAdapter() {
                super();
                inflater = LayoutInflater.from(context);
            }

            @Override
            public DetailViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
                View view = inflater.inflate(R.layout.detail_item, parent, false);
                return new DetailViewHolder(view);
            }

            void bindRow(DetailViewHolder holder, int position) {
                // Reached only for positions below getItemCount, which is non-zero only when page
                // and items are non-null.
                DetailItem item = page.items.get(position);

                // The label shows the item's expanded flag formatted by displayBoolean, not a
                // separate label string.
                holder.labelText.setText(AppFormatUtils.displayBoolean(item.expanded));
                holder.valueText.setText(item.value);
            }

            @Override
            public void onBindViewHolder(DetailViewHolder holder, int position) {
                bindRow(holder, position);
            }

            @Override
            public int getItemCount() {
                return page != null && page.items != null ? page.items.size() : 0;
            }

            class DetailViewHolder extends RecyclerView.ViewHolder
                    implements View.OnClickListener, View.OnLongClickListener {
                View labelRow;
                TextView labelText;

                View actionRow;
                TextView valueText;

                public DetailViewHolder(View itemView) {
                    super(itemView);
                    actionRow = itemView.findViewById(R.id.header);
                    actionRow.setOnClickListener(this);
                    actionRow.setOnLongClickListener(this);
                    valueText = itemView.findViewById(R.id.value);
                    labelText = itemView.findViewById(R.id.label);
                    // The tap target for the help dialog is the label's direct parent, so the
                    // layout must wrap the label in its own view.
                    labelRow = (View) labelText.getParent();
                    labelRow.setOnClickListener(this);
                }

                /**
                 * OK-only dialog with a caller-built title and a message taken from a string
                 * resource id; the host style is applied once it is shown.
                 */
                public void showMessage(String title, int id) {
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(id)
                            .setNegativeButton(android.R.string.ok, null)
                            .show();
                    AppInfoConfig.getHost().getStyle().styleDialog(dialog);
                }

                @Override
                public void onClick(View v) {
                    // Only the label area reacts to a tap; the title joins the appi_required
                    // string, a colon and the label's current text.
                    if (v == labelRow) {
                        showMessage(
                                context.getString(R.string.appi_required) + ": " + labelText.getText(),
                                R.string.appi_required_help
                        );
                    }
                }

                @Override
                public boolean onLongClick(View view) {
                    if (view == actionRow) {
                        // Copies whatever the value view currently shows; returning true consumes
                        // the press so no click follows.
                        ClipboardUtils.copyPlain(context, "", valueText.getText().toString());
                    } else {
                        return false;
                    }
                    return true;
                }
            }
        }
    }
}
