/*
 * Lists an app's services as expandable cards. Each ServiceEntry wraps a ServiceInfo and decodes
 * its flag bits once, when it is constructed; it also holds a label, a quick-settings-tile marker
 * and the card's expanded state. The page owns the list and one cached fragment, and the fragment
 * sees the list only after setPage. Its adapter binds each entry into a DetailCardBinding. Tapping
 * the header opens or closes the details, tapping a detail row explains its value in a dialog, and
 * long presses copy the permission or the service name.
 */
package app.info;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvonor.lib.appinfo.AppInfoConfig;

import core.AppFormatUtils;
import com.braronor.launcher.R;

import app.bindings.DetailCardBinding;

import app.util.ClipboardUtils;
import app.util.DrawableTints;
import app.util.Dimensions;

import ui.ScrollStyler;

import java.util.List;

public class ServicePage implements Page {

    /**
     * Read by position, with null counted as empty. The adapter shows entries in list order;
     * ServiceEntry's natural order is by name, ignoring case.
     */
    public List<ServiceEntry> services;
    private Fragment mFragment;

    @Override
    public String getName() {
        return AppInfoConfig.getContext().getString(R.string.appi_tab_services);
    }

    @Override
    public Fragment createFragment() {
        // One fragment per page, created on the first request and reused after that.
        if (mFragment == null) {
            mFragment = new ServiceFragment();
        }
        return mFragment;
    }

    public static class ServiceFragment extends Fragment {

        private RecyclerView list;
        private ServiceAdapter adapter;
        private Context context;
        private ServicePage page;

        /**
         * Replaces the data. The adapter is only refreshed once the view exists, since before
         * onCreateView nothing is on screen.
         */
        public void setPage(ServicePage servicePage) {
            page = servicePage;
            if (list != null && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            // The adapter constructor, the spacing lookup and the dialogs all read this, so attach
            // must come before the first onCreateView.
            this.context = context;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Built on the first call only and then reused, so the decoration is never stacked.
            if (list == null) {
                list = (RecyclerView) inflater.inflate(R.layout.info_list, container, false);
                ScrollStyler.styleRecyclerView(list, AppInfoConfig.getHost().getStyle());
                adapter = new ServiceAdapter();
                list.setAdapter(adapter);
                // Half spacing between cards, full spacing at the list ends
                list.addItemDecoration(new RecyclerView.ItemDecoration() {
                    final int spacing = Dimensions.getPixelSize(context, R.dimen.appi_list_spacing);

                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        // With a spacing of 16 px, middle cards get 8 px above and below, giving
                        // 16 px gaps. The first and last cards get a full 16 px at the outer edge.
                        int pos = parent.getChildAdapterPosition(view);
                        outRect.left = spacing;
                        outRect.right = spacing;
                        outRect.top = spacing / 2;
                        outRect.bottom = spacing / 2;
                        if (pos == 0) {
                            outRect.top = spacing;
                        }
                        if (pos == adapter.getItemCount() - 1) {
                            outRect.bottom = spacing;
                        }
                    }
                });
            }
            return list;
        }

        class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceHolder> {
            LayoutInflater inflater;

            ServiceAdapter() {
                inflater = LayoutInflater.from(context);
            }

            @Override
            public ServiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                DetailCardBinding binding = DetailCardBinding.inflate(inflater, parent, false);
                return new ServiceHolder(binding);
            }

            /**
             * Every field is rewritten on each bind because holders are recycled. The expanded
             * state comes from the entry, so an open card is still open after it scrolls away and
             * back.
             */
            public void bindItem(ServiceHolder h, int position) {
                ServiceEntry entry = page.services.get(position);
                ServiceInfo info = entry.info;
                // ServiceInfo.permission is null when the service requires none, so it goes
                // through formatText rather than straight into the view.
                h.binding.permissionText.setText(AppFormatUtils.formatText(info.permission));
                h.binding.exportedText.setText(AppFormatUtils.formatBoolean(info.exported));
                h.binding.flagOneText.setText(AppFormatUtils.formatBoolean(entry.stopWithTask));
                h.binding.flagHighText.setText(AppFormatUtils.formatBoolean(entry.singleUser));
                h.binding.flagTwoText.setText(AppFormatUtils.formatBoolean(entry.isolatedProcess));
                h.binding.nameText.setText(info.name);
                h.binding.labelText.setText(entry.label);
                // Below API 24 the row is hidden in the holder constructor and the flag is never
                // set, so its text is left untouched.
                if (Build.VERSION.SDK_INT >= 24) {
                    h.binding.flagFourText.setText(AppFormatUtils.formatBoolean(entry.externalService));
                }
                // A rotation of 180 means open and 0 means closed, the same values onClick
                // animates to.
                h.binding.detailsLayout.setVisibility(entry.expanded ? View.VISIBLE : View.GONE);
                h.binding.expandIcon.setRotation(entry.expanded ? 180f : 0f);
                // The badge appears only for services that require the tile binding permission.
                h.binding.tileBadge.setVisibility(entry.quickSettingsTile ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onBindViewHolder(@NonNull ServiceHolder holder, int position) {
                bindItem(holder, position);
            }

            @Override
            public int getItemCount() {
                if (page == null || page.services == null) return 0;
                return page.services.size();
            }

            class ServiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
                /**
                 * Holds the card's views; the row fields below are their parent containers, used
                 * as tap targets.
                 */
                final DetailCardBinding binding;

                View permissionRow;
                View exportedRow;
                View enabledRow;
                View tapRow;
                View flagRow;
                View modeRow;

                public ServiceHolder(DetailCardBinding binding) {
                    super(binding.getRoot());
                    this.binding = binding;

                    binding.header.setOnClickListener(this);
                    binding.header.setOnLongClickListener(this);

                    // Each detail row is the parent of its text view, so a tap anywhere on the row
                    // opens its dialog.
                    permissionRow = (View) binding.permissionText.getParent();
                    permissionRow.setOnClickListener(this);
                    permissionRow.setOnLongClickListener(this);
                    exportedRow = (View) binding.exportedText.getParent();
                    exportedRow.setOnClickListener(this);
                    enabledRow = (View) binding.flagOneText.getParent();
                    enabledRow.setOnClickListener(this);
                    tapRow = (View) binding.flagHighText.getParent();
                    tapRow.setOnClickListener(this);
                    flagRow = (View) binding.flagTwoText.getParent();
                    flagRow.setOnClickListener(this);
                    modeRow = (View) binding.flagFourText.getParent();
                    modeRow.setOnClickListener(this);

                    // Only the background the layout provides is changed. A badge without one is
                    // left as it is.
                    Drawable background = binding.tileBadge.getBackground();
                    if (background != null) {
                        // The badge is tinted with the host accent colour, and an alpha of 153 out
                        // of 255 makes it about 60% opaque.
                        background = DrawableTints.tint(background, AppInfoConfig.getHost().getStyle().getAccentColor(itemView.getContext()));
                        background.setAlpha(153);
                        binding.tileBadge.setBackground(background);
                    }

                    // Hidden below API 24, where the external-service flag is never read.
                    if (Build.VERSION.SDK_INT < 24) {
                        modeRow.setVisibility(View.GONE);
                    }
                }

                /**
                 * The formatted text becomes the title and the help resource the message, with a
                 * single OK button.
                 */
                public void showDialog(String msg, int title) {
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle(msg)
                            .setMessage(title)
                            .setNegativeButton(android.R.string.ok, null)
                            .show();
                    AppInfoConfig.getHost().getStyle().styleDialog(dialog);
                }

                @Override
                public void onClick(View v) {
                    // The position is negative while no adapter position is known, and the list
                    // may have shrunk since binding, so such taps are ignored.
                    int pos = getBindingAdapterPosition();
                    if (pos < 0 || pos >= page.services.size()) return;

                    ServiceEntry entry = page.services.get(pos);
                    if (v == binding.header) {
                        // The views are updated from the old state and only then is the flag
                        // flipped. For example, when expanded is false the icon animates to 180
                        // and the details show, then expanded becomes true, which matches what
                        // bindItem draws.
                        binding.expandIcon.animate().rotation(entry.expanded ? 0f : 180f).start();
                        binding.detailsLayout.setVisibility(entry.expanded ? View.GONE : View.VISIBLE);
                        entry.expanded = !entry.expanded;
                    } else if (v == modeRow) {
                        // Each detail row shows its label, a colon and the value currently on the
                        // card, above a help text.
                        showDialog(context.getString(R.string.appi_external_service) + ": " +
                                binding.flagFourText.getText(), R.string.appi_external_service_help);
                    } else if (v == permissionRow) {
                        showDialog(context.getString(R.string.appi_permission) + ": " +
                                binding.permissionText.getText(), R.string.appi_permission_help);
                    } else if (v == exportedRow) {
                        showDialog(context.getString(R.string.appi_exported) + ": " +
                                binding.exportedText.getText(), R.string.appi_exported_help);
                    } else if (v == enabledRow) {
                        showDialog(context.getString(R.string.appi_stop_with_task) + ": " +
                                binding.flagOneText.getText(), R.string.appi_stop_with_task_help);
                    } else if (v == tapRow) {
                        showDialog(context.getString(R.string.appi_single_user) + ": " +
                                binding.flagHighText.getText(), R.string.appi_single_user_help);
                    } else if (v == flagRow) {
                        showDialog(context.getString(R.string.appi_isolated_process) + ": " +
                                binding.flagTwoText.getText(), R.string.appi_isolated_process_help);
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    if (v == permissionRow) {
                        // Long presses copy only from the permission row and the header. The other
                        // rows return false, so the press is not consumed there.
                        ClipboardUtils.copyText(context, binding.permissionText.getText().toString(), true);
                        return true;
                    } else if (v == binding.header) {
                        ClipboardUtils.copyText(context, binding.nameText.getText().toString(), true);
                        return true;
                    }
                    return false;
                }
            }
        }
    }

    /**
     * One service's display state. The flags are fixed at construction, except expanded, which the
     * header click changes.
     */
    public static class ServiceEntry implements Comparable<ServiceEntry> {
        public final ServiceInfo info;
        public boolean expanded = false;
        public boolean stopWithTask;
        public boolean singleUser;
        public boolean isolatedProcess;
        public boolean externalService;
        final boolean quickSettingsTile;
        final CharSequence label;

        public ServiceEntry(ServiceInfo serviceInfo, CharSequence label) {
            info = serviceInfo;
            // The flag bits are decoded once here; bindItem only reads these booleans.
            stopWithTask = AppFormatUtils.hasFlag(info.flags, ServiceInfo.FLAG_STOP_WITH_TASK);
            singleUser = AppFormatUtils.hasFlag(info.flags, ServiceInfo.FLAG_SINGLE_USER);
            isolatedProcess = AppFormatUtils.hasFlag(info.flags, ServiceInfo.FLAG_ISOLATED_PROCESS);
            // FLAG_EXTERNAL_SERVICE exists only from API 24, so on older devices externalService
            // stays false.
            if (Build.VERSION.SDK_INT >= 24) {
                externalService = AppFormatUtils.hasFlag(info.flags, ServiceInfo.FLAG_EXTERNAL_SERVICE);
            }
            // equals is called on the constant, so a service with a null permission gives false
            // instead of throwing.
            quickSettingsTile = "android.permission.BIND_QUICK_SETTINGS_TILE".equals(info.permission);
            this.label = label;
        }

        @Override
        public int compareTo(ServiceEntry other) {
            return compareByName(other);
        }

        /**
         * Compares names ignoring case, so "alpha" sorts before "Beta". If either side or its info
         * is null, the result is 0 and the entries count as equal.
         */
        public int compareByName(ServiceEntry e) {
            if (info == null || e == null || e.info == null) {
                return 0;
            }
            return info.name.compareToIgnoreCase(e.info.name);
        }
    }
}
