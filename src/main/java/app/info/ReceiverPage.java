/*
 * Shows a page's list of ReceiverItem entries as cards in a RecyclerView hosted by a single cached
 * fragment. The page owns the data, and the fragment reads it through the page reference given to
 * setPage, so until that call the adapter reports zero items. Binding copies each item's four
 * strings into a card. The holder turns taps into explanatory dialogs and a long press on the row
 * into a clipboard copy. The list, adapter and spacing decoration are built once and reused when
 * the view is recreated.
 */
package app.info;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvonor.lib.appinfo.AppInfoConfig;

import core.AppFormatUtils;
import com.braronor.launcher.R;

import app.util.ClipboardUtils;
import app.util.Dimensions;

import ui.ScrollStyler;

import java.util.List;

/**
 * The requested-permissions tab. Each item fills one card: name is the permission, title its
 * grant state, summary its protection and the optional note its description.
 */
public class ReceiverPage implements Page {

    /**
     * Text that the grant-status dialog's copy button puts on the clipboard; it belongs to the
     * page, not to any single row.
     */
    public String title;

    public static class ReceiverItem {
        public String name;
        public String title;
        public String summary;
        public String note;
    }

    /**
     * The adapter reads this list by position; getItemCount treats null as empty.
     */
    public List<ReceiverItem> items;
    private Fragment mFragment;

    @Override
    public String getName() {
        return AppInfoConfig.getContext().getString(R.string.appi_tab_requested);
    }

    /**
     * Returns the same fragment on every call and creates it only on the first.
     */
    @Override
    public Fragment createFragment() {
        if (mFragment == null) {
            mFragment = new ReceiverFragment();
        }
        return mFragment;
    }


    public static class ReceiverFragment extends Fragment {

        private RecyclerView list;
        private ReceiverAdapter adapter;
        private Context context;
        private ReceiverPage page;

        /**
         * Swaps the data source. The refresh only runs once onCreateView has built the list and
         * adapter, because before that there are no rows to update.
         */
        public void setPage(ReceiverPage receiverPage) {
            page = receiverPage;
            if (list != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            // Kept for inflating rows, reading dimensions and building dialogs. The adapter
            // constructor reads it, so attach must come before the first onCreateView.
            this.context = context;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The RecyclerView is built only on the first call and returned as is later, so the
            // adapter and decoration are never added twice.
            if (list == null) {
                list = (RecyclerView) inflater.inflate(R.layout.info_list, container, false);
                ScrollStyler.styleRecyclerView(list, AppInfoConfig.getHost().getStyle());
                adapter = new ReceiverAdapter();
                list.setAdapter(adapter);
                // Half spacing between cards, full spacing at the list ends
                list.addItemDecoration(new RecyclerView.ItemDecoration() {
                    final int spacing = Dimensions.getPixelSize(context, R.dimen.appi_list_spacing);

                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        // With a spacing of 16 px, a middle card gets 8 px above and 8 px below,
                        // so neighbouring cards sit 16 px apart. The first card gets 16 px on top
                        // and the last gets 16 px at the bottom; a one-item list gets both.
                        int pos = parent.getChildAdapterPosition(view);
                        outRect.left = spacing;
                        outRect.right = spacing;
                        outRect.top = spacing / 2;
                        outRect.bottom = spacing / 2;
                        if (pos == 0) {
                            outRect.top = spacing;
                        }
                        // Checked against the adapter's current count, so the last-card margin
                        // follows the data the adapter holds now.
                        if (pos == adapter.getItemCount() - 1) {
                            outRect.bottom = spacing;
                        }
                    }
                });
            }
            return list;
        }

        class ReceiverAdapter extends RecyclerView.Adapter<ReceiverAdapter.ReceiverHolder> {
            LayoutInflater inflater;

            ReceiverAdapter() {
                inflater = LayoutInflater.from(context);
            }

            @Override
            public ReceiverHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = inflater.inflate(R.layout.receiver_item, parent, false);
                return new ReceiverHolder(v);
            }

            /**
             * Name, title and summary go through formatText, while the note is set as it is.
             * Recycled holders keep their last visibility, so both branches set it; a null or
             * empty note collapses the view so it takes no space.
             */
            public void bindItem(ReceiverHolder h, int position) {
                ReceiverItem item = page.items.get(position);
                h.titleView.setText(AppFormatUtils.formatText(item.name));
                h.valueView.setText(AppFormatUtils.formatText(item.title));
                h.summaryView.setText(AppFormatUtils.formatText(item.summary));
                if (TextUtils.isEmpty(item.note)) {
                    h.noteView.setVisibility(View.GONE);
                } else {
                    h.noteView.setVisibility(View.VISIBLE);
                    h.noteView.setText(item.note);
                }
            }

            @Override
            public void onBindViewHolder(@NonNull ReceiverHolder holder, int position) {
                bindItem(holder, position);
            }

            @Override
            public int getItemCount() {
                // Also zero before setPage has run, so a list shown ahead of its data never reads
                // a null page.
                if (page == null || page.items == null) return 0;
                return page.items.size();
            }

            class ReceiverHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

                View rowView;
                TextView titleView;

                TextView valueView;
                View valueRow;

                TextView summaryView;

                TextView noteView;
                View actionRow;


                /**
                 * Hides the card's icon and wires three tap targets; only the row itself also
                 * handles long presses.
                 */
                public ReceiverHolder(View v) {
                    super(v);
                    View iconView = v.findViewById(R.id.icon);
                    iconView.setVisibility(View.GONE);

                    rowView = v.findViewById(R.id.row);
                    rowView.setOnClickListener(this);
                    rowView.setOnLongClickListener(this);

                    titleView = v.findViewById(R.id.title);

                    valueView = v.findViewById(R.id.value);
                    // The whole row that holds the value is the tap target, not just the text.
                    valueRow = (View) valueView.getParent();
                    valueRow.setOnClickListener(this);

                    actionRow = v.findViewById(R.id.action);
                    actionRow.setOnClickListener(this);

                    summaryView = v.findViewById(R.id.summary);
                    noteView = v.findViewById(R.id.note);
                }

                /**
                 * Shared by both dialogs: msg becomes the dialog title and the resource id becomes
                 * its message, with one dismiss button.
                 */
                private AlertDialog.Builder buildDialog(String msg, int title) {
                    return new AlertDialog.Builder(context)
                            .setTitle(msg)
                            .setMessage(title)
                            .setNegativeButton(android.R.string.ok, null);
                }

                /**
                 * Has the DialogInterface.OnClickListener signature so it can be passed as a
                 * method reference. It copies the page's title field, not the tapped row's text.
                 */
                private void copyAndDismiss(DialogInterface di, int i) {
                    ClipboardUtils.copy(requireContext(), page.title);
                    di.dismiss();
                }



                public void showDialog(String msg, int title) {
                    AlertDialog dialog = buildDialog(msg, title).show();
                    AppInfoConfig.getHost().getStyle().styleDialog(dialog);
                }

                /**
                 * The value row opens a grant-status dialog that also offers a copy button, and
                 * the action row opens a protection dialog. Each title is a label, a colon and the
                 * text currently shown on the card.
                 */
                @Override
                public void onClick(View v) {
                    if (v == valueRow) {
                        AlertDialog dialog = buildDialog(context.getString(R.string.appi_grant_status) + ": " +
                                valueView.getText(), R.string.appi_grant_status_help)
                                .setPositiveButton(R.string.appi_copy_package, this::copyAndDismiss)
                                .show();
                        // Styling is applied after show(), once the dialog exists.
                        AppInfoConfig.getHost().getStyle().styleDialog(dialog);
                    } else if (v == actionRow) {
                        showDialog(context.getString(R.string.appi_perm_protection) + ": " +
                                summaryView.getText(), R.string.appi_perm_summary_help);
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    if (v == rowView) {
                        // Copies the displayed name. Returning true consumes the press so that no
                        // click follows it.
                        ClipboardUtils.copyWithLabel(context, "", titleView.getText().toString());
                        return true;
                    }
                    return false;
                }
            }
        }
    }
}
