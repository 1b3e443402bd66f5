/*
 * Shows a list of ActivityInfo entries as expandable cards in a RecyclerView, each with a name,
 * label, exported flag, permission and a widget badge when the entry declares widget metadata. The
 * page owns the item list and lazily makes a single fragment. That fragment keeps the page handed
 * to setPage, and its adapter reads the list through that page on every count and bind. Each
 * item's expanded flag is stored on the ActivityItem, so binding restores the open or closed state
 * when a recycled card is reused. Tapping a header toggles the details, tapping the permission or
 * exported row opens an explanation dialog, and long-pressing the header or permission row copies
 * the shown text.
 */
package app.info;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bindings.CompactCardBinding;
import app.util.ClipboardUtils;
import app.util.Dimensions;
import app.util.DrawableTints;

import com.velvonor.lib.appinfo.AppInfoConfig;

import core.AppFormatUtils;
import com.braronor.launcher.R;

import ui.ScrollStyler;

import java.util.List;

/**
 * The receivers tab. The adapter reads `activities` through the page passed to
 * setPage, so a replaced list is only shown after setPage is called again.
 * Receivers come as ActivityInfo, as activities do, so the activities tab (ActivityList) uses
 * this fragment too.
 */
public class ActivitiesPage implements Page {

    /**
     * Read by the adapter on each getItemCount and bind, so a null or empty list shows no cards.
     * Entries must stay at the indices last bound, because clicks look items up by position.
     */
    public List<ActivityItem> activities;
    /**
     * Created on the first createFragment call and returned on every later one, so a page and its
     * fragment stay paired one to one.
     */
    private Fragment fragment;

    @Override
    public Fragment createFragment() {
        if (fragment == null) {
            fragment = new ActivitiesFragment();
        }
        return fragment;
    }

    @Override
    public String getName() {
        return AppInfoConfig.getContext().getString(R.string.appi_tab_receivers);
    }

    public static class ActivitiesFragment extends Fragment {

        /**
         * Null until setPage runs. getItemCount returns 0 while it is null, which keeps bindItem
         * from ever being called without a page.
         */
        private ActivitiesPage page;

        /**
         * Set in onAttach and used for the adapter's inflater, the spacing, dialogs and the
         * clipboard, so the adapter can only be built after the fragment is attached.
         */
        private Context context;
        private RecyclerView recyclerView;
        private ActivityAdapter adapter;

        /**
         * Stores the page first and only then asks for a redraw. Before onCreateView there is no
         * adapter, and the list is read later when the view is first laid out.
         */
        public void setPage(ActivitiesPage newPage) {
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
            // The view is built once and kept in the field. When the fragment's view is recreated,
            // the same RecyclerView, adapter and decoration are returned, and no second decoration
            // is added.
            if (recyclerView == null) {
                recyclerView = (RecyclerView) inflater.inflate(
                        R.layout.info_list, container, false);
                ScrollStyler.styleRecyclerView(recyclerView,
                        AppInfoConfig.getHost().getStyle());

                adapter = new ActivityAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                    final int spacing = Dimensions.getPixelSize(context, R.dimen.appi_list_spacing);

                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        // Each card gets full spacing at the sides and half at top and bottom, so
                        // two neighbours add up to one full gap, while the first and last cards
                        // get a full gap at the outer edge. With spacing 16 and three items, item
                        // 0 gets top 16 and bottom 8, item 1 gets 8 and 8, and item 2 gets 8 and
                        // 16; a single item gets 16 at both.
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

        static Context contextOf(ActivitiesFragment fragment) {
            return fragment.context;
        }

        static ActivitiesPage pageOf(ActivitiesFragment fragment) {
            return fragment.page;
        }

        static ActivityAdapter adapterOf(ActivitiesFragment fragment) {
            return fragment.adapter;
        }

        /**
         * Binds cards from the page's list on demand without holding a copy, so it always shows
         * whatever list the current page field points to at bind time.
         */
        class ActivityAdapter extends RecyclerView.Adapter {

            /**
             * Built when the adapter is constructed, which needs the context set in onAttach.
             */
            LayoutInflater inflater = LayoutInflater.from(contextOf(ActivitiesFragment.this));

            @NonNull
            @Override
            public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                CompactCardBinding binding = CompactCardBinding.inflate(inflater, parent, false);
                return new ActivityViewHolder(binding);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ActivityViewHolder vh = (ActivityViewHolder) holder;
                bindItem(vh, position);
            }

            void bindItem(ActivityViewHolder vh, int position) {
                // Indexing directly is fine because getItemCount has already reported this list's
                // size. A page with a null list yields 0 items and no bind.
                ActivityItem item = pageOf(ActivitiesFragment.this).activities.get(position);

                ActivityInfo info = item.info;
                // Permission and exported values go through the shared formatters, so the dialogs
                // and the clipboard later use this formatted text rather than the raw fields.
                vh.binding.permission.setText(AppFormatUtils.formatNullable(info.permission));
                vh.binding.exported.setText(AppFormatUtils.formatBoolean(info.exported));
                vh.binding.name.setText(info.name);
                vh.binding.widgetLabel.setVisibility(item.isWidget ? View.VISIBLE : View.GONE);
                // Visibility and rotation are both set on every bind, since a recycled holder may
                // still show the state of the card it held before.
                vh.binding.details.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
                vh.binding.expandIcon.setRotation(item.expanded ? 180.0F : 0.0F);
                vh.binding.label.setText(item.label);
            }

            @Override
            public int getItemCount() {
                if (pageOf(ActivitiesFragment.this) != null && pageOf(ActivitiesFragment.this).activities != null) {
                    return pageOf(ActivitiesFragment.this).activities.size();
                }
                return 0;
            }

            class ActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

                final CompactCardBinding binding;

                /**
                 * The parents of the permission and exported text serve as click targets, so the
                 * whole row responds and onClick can tell the rows apart by identity.
                 */
                View exportedRow;
                View permissionRow;

                public ActivityViewHolder(CompactCardBinding binding) {
                    super(binding.getRoot());
                    this.binding = binding;
                    binding.header.setOnClickListener(this);
                    binding.header.setOnLongClickListener(this);
                    permissionRow = (View) binding.permission.getParent();
                    permissionRow.setOnClickListener(this);
                    permissionRow.setOnLongClickListener(this);
                    // The exported row registers only a click listener, so it can open its dialog
                    // but a long press on it copies nothing.
                    exportedRow = (View) binding.exported.getParent();
                    exportedRow.setOnClickListener(this);

                    // Called once per holder rather than on each bind, because the tint depends
                    // only on the host style and not on the item.
                    updateWidgetLabelBg();
                }

                void updateWidgetLabelBg() {
                    // When the badge has no background nothing changes; otherwise its background
                    // is replaced by the drawable returned from tinting with the host accent
                    // colour.
                    Drawable bg = binding.widgetLabel.getBackground();
                    if (bg != null) {
                        Drawable tinted = DrawableTints.tint(bg, AppInfoConfig.getHost().getStyle().getAccentColor(itemView.getContext()));
                        tinted.setAlpha(153); // 0.6 * 255
                        binding.widgetLabel.setBackground(tinted);
                    }
                }

                /**
                 * The title joins the row's label with the displayed value. The resource passed as
                 * the second argument becomes the message body, which carries the help text, and
                 * OK only closes the dialog.
                 */
                public void showCopyDialog(String title, int titleResId) {
                    androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(
                            contextOf(ActivitiesFragment.this))
                            .setTitle(title)
                            .setMessage(titleResId)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                    AppInfoConfig.getHost().getStyle().styleDialog(dialog);
                }

                @Override
                public void onClick(View v) {
                    // NO_POSITION occurs when the card has been removed, or when the data changed
                    // and layout has not yet run; returning then avoids using a stale index.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ActivityItem item = pageOf(ActivitiesFragment.this).activities.get(position);
                    // Animates from the current state and sets visibility from the old flag before
                    // flipping it. For example, a closed card (expanded false) rotates to 180,
                    // shows its details and then stores true.
                    if (v == binding.header) {
                        binding.expandIcon.animate().rotation(item.expanded ? 0.0F : 180.0F).start();
                        binding.details.setVisibility(item.expanded ? View.GONE : View.VISIBLE);
                        item.expanded = !item.expanded;
                    } else if (v == permissionRow) {
                        showCopyDialog(contextOf(ActivitiesFragment.this).getString(R.string.appi_permission) + ": " +
                                binding.permission.getText(), R.string.appi_permission_help);
                    } else if (v == exportedRow) {
                        showCopyDialog(contextOf(ActivitiesFragment.this).getString(R.string.appi_exported) + ": " +
                                binding.exported.getText(), R.string.appi_exported_help);
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the press so no click follows. The copied string is
                    // the displayed text, so an unset permission copies whatever formatNullable
                    // shows for null.
                    if (v == permissionRow) {
                        ClipboardUtils.copy(contextOf(ActivitiesFragment.this), binding.permission.getText().toString(), true);
                        return true;
                    } else if (v == binding.header) {
                        ClipboardUtils.copy(contextOf(ActivitiesFragment.this), binding.name.getText().toString(), true);
                        return true;
                    }
                    return false;
                }
            }
        }
    }

    /**
     * One list entry holding its ActivityInfo, its display label, whether it declares widget
     * metadata, and the mutable expanded flag that the cards read and toggle.
     */
    public static class ActivityItem implements Comparable {
        public final ActivityInfo info;
        public final CharSequence label;
        /**
         * The only mutable field. It lives on the item rather than the view holder, so expansion
         * survives scrolling and recycling.
         */
        public boolean expanded = false;
        public final boolean isWidget;

        public ActivityItem(ActivityInfo info, CharSequence label) {
            this.info = info;
            this.label = label;
            // An activity that declares app widget provider metadata is a widget receiver
            this.isWidget = (info.metaData != null && info.metaData.get("android.appwidget.provider") != null);
        }

        /**
         * Orders by class name ignoring case, so "com.a.Beta" sorts after "com.a.alpha". Returns 0
         * when this info, the other item or its info is null, treating those as equal.
         */
        public int compareByName(ActivityItem other) {
            if (info != null && other != null && other.info != null) {
                return info.name.compareToIgnoreCase(other.info.name);
            }
            return 0;
        }

        /**
         * Comparable is raw here, so sorting a list that holds anything but ActivityItem fails
         * with a ClassCastException from the cast.
         */
        @Override
        public int compareTo(Object other) {
            return compareByName((ActivityItem) other);
        }
    }
}
