/*
 * Lists permission entries as expandable cards. PermissionItem derives the name, group and a
 * formatted protection level from a PermissionInfo when built, and leaves labelText and valueText
 * for its creator to set. PermissionsPage caches a single PermissionsFragment; setPage hands it
 * the page and refreshes the adapter once the list exists. The adapter reads page.items afresh for
 * every count and bind. Tapping a card header expands or collapses its details, tapping a detail
 * row opens a styled help dialog, and long-pressing the header or any detail row copies its shown
 * text.
 */
package app.info;

import android.content.Context;
import android.content.pm.PermissionInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvonor.lib.appinfo.AppInfoConfig;

import core.AppFormatUtils;
import com.braronor.launcher.R;

import ui.ScrollStyler;
import app.util.Dimensions;
import app.util.ClipboardUtils;

import java.util.List;

public class PermissionsPage implements Page {
    /**
     * Cached so createFragment returns the same instance every time.
     */
    private Fragment fragment;

    @Override
    public Fragment createFragment() {
        if (fragment == null) {
            fragment = new PermissionsFragment();
        }
        return fragment;
    }

    @Override
    public String getName() {
        return AppInfoConfig.getContext().getString(R.string.appi_tab_declared);
    }

    /**
     * May stay null; the adapter then shows no rows.
     */
    public List<PermissionItem> items;

    public static class PermissionItem {
        public PermissionInfo info;
        public String permissionName;
        public String groupName;

        /**
         * Text from AppFormatUtils.formatProtection over the base protection and its flags,
         * computed once in the constructor.
         */
        public String protectionLevel;

        /**
         * Not set by the constructor; null until the item's creator fills them.
         */
        public String labelText;
        public String valueText;

        /**
         * Starts false; toggled by the card header and read on every bind so that recycled views
         * match.
         */
        public boolean expanded;

        /**
         * info must be non-null, since its fields are read at once.
         */
        public PermissionItem(PermissionInfo info) {
            this.info = info;
            this.permissionName = info.name;
            // info.group can be null when the permission has no group; bindRow passes it through
            // displayText like the other fields.
            this.groupName = info.group;

            // protectionLevel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                this.protectionLevel = AppFormatUtils.formatProtection(info.getProtection(), info.getProtectionFlags());
            } else {
                // The suppression is scoped to this local, so only this read of the deprecated
                // field is exempt.
                @SuppressWarnings("deprecation")
                int level = info.protectionLevel;
                // Worked example: a level of 0x12 gives base 0x12 & 0xf = 0x2 and flags 0x12 &
                // 0xfff0 = 0x10.
                int base = level & PermissionInfo.PROTECTION_MASK_BASE;
                int flags = level & PermissionInfo.PROTECTION_MASK_FLAGS;
                this.protectionLevel = AppFormatUtils.formatProtection(base, flags);
            }
        }
    }


    public static class PermissionsFragment extends Fragment {
        private PermissionsPage page;
        private Context context;
        private PermissionAdapter adapter;
        private RecyclerView recyclerView;

        /**
         * Before the view exists the page is only stored; the adapter built in onCreateView reads
         * it from there.
         */
        public void setPage(PermissionsPage page) {
            this.page = page;
            if (recyclerView != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Kept for the adapter's inflater, the spacing decoration, and the dialogs and
            // clipboard calls in each holder.
            this.context = context;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            // Reuses the list built on an earlier call, so the adapter and decoration are attached
            // once.
            if (recyclerView != null) return recyclerView;


            recyclerView = (RecyclerView) inflater.inflate(R.layout.info_list, container, false);
            ScrollStyler.styleRecyclerView(
                    recyclerView,
                    AppInfoConfig.getHost().getStyle()
            );
            adapter = new PermissionAdapter();
            recyclerView.setAdapter(adapter);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                // Read once from the dimension resource when the decoration is created.
                final int margin = Dimensions.getPixelSize(context, R.dimen.appi_list_spacing);

                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent,
                                           RecyclerView.State state) {
                    // Half a margin above and below each row adds up to one full margin between
                    // neighbours, for example 8 plus 8 for a margin of 16.
                    int position = parent.getChildAdapterPosition(view);
                    outRect.left = margin;
                    outRect.right = margin;
                    outRect.top = margin / 2;
                    outRect.bottom = margin / 2;

                    // The outer edges of the list get a full margin, both of them for a single row.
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

        class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {
            LayoutInflater inflater;

            PermissionAdapter() {
                super();
                // Needs context, so the adapter must be built after onAttach, as it is in
                // onCreateView.
                inflater = LayoutInflater.from(context);
            }

            @Override
            public PermissionViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
                View view = inflater.inflate(R.layout.permission_item, parent, false);
                return new PermissionViewHolder(view);
            }

            /**
             * Runs only for positions below getItemCount, which is non-zero only when page and
             * items are non-null.
             */
            void bindRow(PermissionViewHolder holder, int position) {
                PermissionItem item = page.items.get(position);

                // The label goes in nameText, while the permission name goes in titleText, the
                // header text.
                holder.nameText.setText(AppFormatUtils.displayText(item.labelText));
                holder.titleText.setText(AppFormatUtils.displayText(item.permissionName));
                holder.descriptionText.setText(AppFormatUtils.displayText(item.valueText));
                holder.groupText.setText(AppFormatUtils.displayText(item.groupName));
                holder.protectionText.setText(AppFormatUtils.displayText(item.protectionLevel));

                // The expanded state is restored from the item on every bind, since a reused
                // holder may still show another item's state.
                holder.contentView.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
                holder.arrowIcon.setRotation(item.expanded ? 180 : 0);
            }

            @Override
            public void onBindViewHolder(PermissionViewHolder holder, int position) {
                bindRow(holder, position);
            }

            @Override
            public int getItemCount() {
                return page != null && page.items != null ? page.items.size() : 0;
            }

            class PermissionViewHolder extends RecyclerView.ViewHolder
                    implements View.OnClickListener, View.OnLongClickListener {
                View contentView;

                View headerRow;
                ImageView arrowIcon;

                TextView titleText;

                View nameRow;
                TextView nameText;
                View groupRow;
                TextView groupText;
                View descriptionRow;
                TextView descriptionText;
                View protectionRow;
                TextView protectionText;

                /**
                 * The header toggles and copies. Each detail value's parent row is its tap target
                 * for a help dialog and its long-press target for copying, so the layout must give
                 * every value its own parent.
                 */
                public PermissionViewHolder(View itemView) {
                    super(itemView);

                    contentView = itemView.findViewById(R.id.content);
                    headerRow = itemView.findViewById(R.id.header);
                    arrowIcon = itemView.findViewById(R.id.arrow);
                    headerRow.setOnClickListener(this);
                    headerRow.setOnLongClickListener(this);

                    titleText = itemView.findViewById(R.id.title);

                    nameText = itemView.findViewById(R.id.nameValue);
                    nameRow = (View) nameText.getParent();
                    nameRow.setOnClickListener(this);
                    nameRow.setOnLongClickListener(this);
                    groupText = itemView.findViewById(R.id.groupValue);
                    groupRow = (View) groupText.getParent();
                    groupRow.setOnClickListener(this);
                    groupRow.setOnLongClickListener(this);
                    descriptionText = itemView.findViewById(R.id.descriptionValue);
                    descriptionRow = (View) descriptionText.getParent();
                    descriptionRow.setOnClickListener(this);
                    descriptionRow.setOnLongClickListener(this);
                    protectionText = itemView.findViewById(R.id.protectionValue);
                    protectionRow = (View) protectionText.getParent();
                    protectionRow.setOnClickListener(this);
                    protectionRow.setOnLongClickListener(this);
                }

                /**
                 * OK-only dialog styled by the host once shown; the title is built by the caller
                 * and the message comes from a string resource.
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
                public void onClick(View view) {
                    int itemPosition = getBindingAdapterPosition();
                    // Rejects NO_POSITION (-1) and any position past the end of a list that was
                    // swapped since the row was laid out.
                    if (itemPosition < 0 || itemPosition >= page.items.size()) {
                        return;
                    }
                    PermissionItem item = page.items.get(itemPosition);
                    if (view == headerRow) {
                        // Both lines use the old flag, so the arrow animates to the new angle and
                        // the details switch before the flag flips.
                        arrowIcon.animate().rotation(item.expanded ? 0 : 180).start();
                        contentView.setVisibility(item.expanded ? View.GONE : View.VISIBLE);
                        item.expanded = !item.expanded;
                    } else if (view == nameRow) {
                        // Each detail dialog is titled with the row's label string, a colon and
                        // the text currently shown, with its help string as the message.
                        showMessage(
                                context.getString(R.string.appi_perm_label) + ": " + nameText.getText(),
                                R.string.appi_perm_label_help
                        );
                    } else if (view == groupRow) {
                        showMessage(
                                context.getString(R.string.appi_perm_group) + ": " + groupText.getText(),
                                R.string.appi_perm_group_help
                        );
                    } else if (view == descriptionRow) {
                        showMessage(
                                context.getString(R.string.appi_perm_description) + ": " + descriptionText.getText(),
                                R.string.appi_perm_description_help
                        );
                    } else if (view == protectionRow) {
                        showMessage(
                                context.getString(R.string.appi_perm_protection) + ": " + protectionText.getText(),
                                R.string.appi_perm_protection_help
                        );
                    }
                }

                @Override
                public boolean onLongClick(View view) {
                    // Each branch copies the text the row currently shows; the header copies the
                    // title text.
                    if (view == nameRow) {
                        ClipboardUtils.copyText(context, nameText.getText().toString(), true);
                    } else if (view == headerRow) {
                        ClipboardUtils.copyText(context, titleText.getText().toString(), true);
                    } else if (view == descriptionRow) {
                        ClipboardUtils.copyText(context, descriptionText.getText().toString(), true);
                    } else if (view == protectionRow) {
                        ClipboardUtils.copyText(context, protectionText.getText().toString(), true);
                    } else if (view == groupRow) {
                        ClipboardUtils.copyText(context, groupText.getText().toString(), true);
                    } else {
                        // Returning false for any other view leaves the long press unconsumed.
                        return false;
                    }
                    // Returning true consumes the press so the click handler does not run as well.
                    return true;
                }
            }
        }
    }
}
