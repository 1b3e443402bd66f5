/*
 * Lists content providers as expandable cards, each showing the name, authority, exported flag and
 * read and write permissions. The page holds the ProviderItem list and one lazily created
 * fragment, whose adapter reads that list through the page given to setPage on every count and
 * bind. Each view holder looks up its views by id in the provider_item layout once and keeps them.
 * The expanded flag sits on each item, so rebinding a recycled card restores its state. The header
 * toggles the details, detail rows open explanation dialogs, and long presses on the header,
 * authority or permission rows copy their displayed text.
 */
package app.info;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClipboardUtils;
import app.util.Dimensions;

import com.velvonor.lib.appinfo.AppInfoConfig;

import core.AppFormatUtils;
import com.braronor.launcher.R;

import ui.ScrollStyler;

import java.util.List;

/**
 * Page for the providers tab; getName supplies the tab title from the providers string resource.
 */
public class ProvidersPage implements Page {

    /**
     * Read by the adapter on every count and bind, so null or empty shows no cards. Entries must
     * stay at the positions last bound, because clicks index this list.
     */
    public List<ProviderItem> providers;
    /**
     * Created on the first createFragment call and returned afterwards, keeping one fragment per
     * page.
     */
    private Fragment fragment;

    @Override
    public Fragment createFragment() {
        if (fragment == null) {
            fragment = new ProvidersFragment();
        }
        return fragment;
    }

    @Override
    public String getName() {
        return AppInfoConfig.getContext().getString(R.string.appi_tab_providers);
    }

    /**
     * One provider entry: its ProviderInfo plus a mutable expanded flag, kept on the item so it
     * survives view recycling.
     */
    public static class ProviderItem implements Comparable {

        public final ProviderInfo info;
        public boolean expanded = false;

        public ProviderItem(ProviderInfo info) {
            this.info = info;
        }

        /**
         * Compares class names ignoring case, so "Zeta" and "zeta" compare equal. Returns 0 when
         * this info, the other item or its info is null.
         */
        public int compareByName(ProviderItem other) {
            if (info != null && other != null && other.info != null) {
                return info.name.compareToIgnoreCase(other.info.name);
            }
            return 0;
        }

        @Override
        public int compareTo(Object other) {
            return compareByName((ProviderItem) other);
        }
    }

    public static class ProvidersFragment extends Fragment {

        /**
         * Null until setPage; while it is null the adapter reports zero items, so bindItem is
         * never reached.
         */
        private ProvidersPage page;
        /**
         * Set in onAttach and needed by the adapter's inflater, the spacing lookup, the dialogs
         * and the clipboard, so the adapter is built only after attach.
         */
        private Context context;
        private RecyclerView recyclerView;
        private ProviderAdapter adapter;

        /**
         * Stores the page before notifying. Without a view or adapter yet, the new list is simply
         * read at the first layout.
         */
        public void setPage(ProvidersPage newPage) {
            page = newPage;

            if (recyclerView != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            this.context = context;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Builds the list, adapter and decoration only once; a recreated fragment view reuses
            // them instead of stacking another decoration.
            if (recyclerView == null) {
                recyclerView = (RecyclerView) inflater.inflate(
                        R.layout.info_list, container, false);
                ScrollStyler.styleRecyclerView(recyclerView,
                        AppInfoConfig.getHost().getStyle());

                adapter = new ProviderAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                    final int spacing = Dimensions.getPixelSize(context, R.dimen.appi_list_spacing);

                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        // Integer halving matters here: with spacing 9, top and bottom get 4, so
                        // neighbouring cards end up 8 apart while the first card's top and the
                        // last card's bottom get 9.
                        int position = parent.getChildAdapterPosition(view);

                        outRect.left = spacing;
                        outRect.right = spacing;
                        outRect.top = spacing / 2;
                        outRect.bottom = spacing / 2;

                        if (position == 0) {
                            outRect.top = spacing;
                        }
                        if (position == adapter.getItemCount() - 1) {
                            outRect.bottom = spacing;
                        }
                    }
                });
            }
            return recyclerView;
        }

        static Context contextOf(ProvidersFragment fragment) {
            return fragment.context;
        }

        static ProvidersPage pageOf(ProvidersFragment fragment) {
            return fragment.page;
        }

        static ProviderAdapter adapterOf(ProvidersFragment fragment) {
            return fragment.adapter;
        }

        /**
         * Reads providers through the current page at each call rather than keeping its own copy.
         */
        class ProviderAdapter extends RecyclerView.Adapter {

            /**
             * Created with the adapter, so it depends on the context from onAttach being set
             * first.
             */
            LayoutInflater inflater = LayoutInflater.from(contextOf(ProvidersFragment.this));

            @NonNull
            @Override
            public ProviderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.provider_item, parent, false);
                return new ProviderViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ProviderViewHolder vh = (ProviderViewHolder) holder;
                bindItem(vh, position);
            }

            void bindItem(ProviderViewHolder vh, int position) {
                // Direct indexing relies on getItemCount having reported this list's size, so the
                // position is in range.
                ProviderItem item = pageOf(ProvidersFragment.this).providers.get(position);

                ProviderInfo info = item.info;
                // The formatted text set here is what the dialogs show and what long presses copy,
                // not the raw ProviderInfo values.
                vh.authorityText.setText(AppFormatUtils.formatNullable(info.authority));
                vh.exportedText.setText(AppFormatUtils.formatBoolean(info.exported));
                vh.readPermissionText.setText(AppFormatUtils.formatNullable(info.readPermission));
                vh.writePermissionText.setText(AppFormatUtils.formatNullable(info.writePermission));
                vh.nameText.setText(info.name);

                // Set on every bind because a recycled holder may still be showing another card's
                // expanded state.
                vh.detailsContainer.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
                vh.icon.setRotation(item.expanded ? 180.0F : 0.0F);
            }

            @Override
            public int getItemCount() {
                if (pageOf(ProvidersFragment.this) != null && pageOf(ProvidersFragment.this).providers != null) {
                    return pageOf(ProvidersFragment.this).providers.size();
                }
                return 0;
            }

            class ProviderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

                View detailsContainer;
                View expandRow;
                View authorityRow;
                View exportedRow;
                View readPermissionRow;
                View writePermissionRow;

                ImageView icon;
                TextView nameText;
                TextView authorityText;
                TextView exportedText;
                TextView readPermissionText;
                TextView writePermissionText;

                public ProviderViewHolder(@NonNull View itemView) {
                    super(itemView);

                    // Lookups run once per holder, and the rows are the parents of their text
                    // views, so tapping anywhere in a row reaches onClick.
                    detailsContainer = itemView.findViewById(R.id.details);
                    expandRow = itemView.findViewById(R.id.header);
                    icon = itemView.findViewById(R.id.expandIcon);
                    expandRow.setOnClickListener(this);
                    expandRow.setOnLongClickListener(this);
                    nameText = itemView.findViewById(R.id.name);

                    authorityText = itemView.findViewById(R.id.authority);
                    authorityRow = (View) authorityText.getParent();
                    authorityRow.setOnClickListener(this);
                    authorityRow.setOnLongClickListener(this);

                    exportedText = itemView.findViewById(R.id.exported);
                    exportedRow = (View) exportedText.getParent();
                    // The exported row gets no long-click listener, so it only opens its dialog
                    // and never copies.
                    exportedRow.setOnClickListener(this);

                    readPermissionText = itemView.findViewById(R.id.readPermission);
                    readPermissionRow = (View) readPermissionText.getParent();
                    readPermissionRow.setOnClickListener(this);
                    readPermissionRow.setOnLongClickListener(this);

                    writePermissionText = itemView.findViewById(R.id.writePermission);
                    writePermissionRow = (View) writePermissionText.getParent();
                    writePermissionRow.setOnClickListener(this);
                    writePermissionRow.setOnLongClickListener(this);
                }

                /**
                 * The title shows the row's label and displayed value, and the help resource
                 * passed second becomes the message; OK only dismisses the dialog.
                 */
                public void showCopyDialog(String title, int titleResId) {
                    androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(
                            contextOf(ProvidersFragment.this))
                            .setTitle(title)
                            .setMessage(titleResId)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                    AppInfoConfig.getHost().getStyle().styleDialog(dialog);
                }

                @Override
                public void onClick(View v) {
                    // A stale or removed card reports -1, which fails the first test. The upper
                    // bound rejects a position left over from a longer list after the providers
                    // were replaced.
                    int position = getAdapterPosition();
                    if (position < 0 || position >= pageOf(ProvidersFragment.this).providers.size()) {
                        return;
                    }
                    ProviderItem item = pageOf(ProvidersFragment.this).providers.get(position);
                    // The animation and visibility follow the old flag before it flips; an open
                    // card (expanded true) rotates back to 0, hides its details and then stores
                    // false.
                    if (v == expandRow) {
                        icon.animate().rotation(item.expanded ? 0.0F : 180.0F).start();
                        detailsContainer.setVisibility(item.expanded ? View.GONE : View.VISIBLE);
                        item.expanded = !item.expanded;
                    } else if (v == authorityRow) {
                        showCopyDialog(contextOf(ProvidersFragment.this).getString(R.string.appi_authority) + ": " +
                                authorityText.getText(), R.string.appi_authority_help);
                    } else if (v == exportedRow) {
                        showCopyDialog(contextOf(ProvidersFragment.this).getString(R.string.appi_exported) + ": " +
                                exportedText.getText(), R.string.appi_exported_help);
                    } else if (v == readPermissionRow) {
                        showCopyDialog(contextOf(ProvidersFragment.this).getString(R.string.appi_read_permission) + ": " +
                                readPermissionText.getText(), R.string.appi_read_permission_help);
                    } else if (v == writePermissionRow) {
                        showCopyDialog(contextOf(ProvidersFragment.this).getString(R.string.appi_write_permission) + ": " +
                                writePermissionText.getText(), R.string.appi_write_permission_help);
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    // Each handled row returns true so the press is consumed and no click follows.
                    // The header copies the provider's class name shown in nameText.
                    if (v == authorityRow) {
                        ClipboardUtils.copy(contextOf(ProvidersFragment.this), authorityText.getText().toString(), true);
                        return true;
                    } else if (v == expandRow) {
                        ClipboardUtils.copy(contextOf(ProvidersFragment.this), nameText.getText().toString(), true);
                        return true;
                    } else if (v == readPermissionRow) {
                        ClipboardUtils.copy(contextOf(ProvidersFragment.this), readPermissionText.getText().toString(), true);
                        return true;
                    } else if (v == writePermissionRow) {
                        ClipboardUtils.copy(contextOf(ProvidersFragment.this), writePermissionText.getText().toString(), true);
                        return true;
                    }
                    return false;
                }
            }
        }
    }
}
