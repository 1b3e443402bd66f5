/*
 * Lists every app from the launcher model's all-apps list, sorted, and returns the tapped app's
 * launch intent to the hosting activity as a URI string under "chosen_app". The list is copied and
 * sorted once in onCreate. Each row first shows the app's current bitmap; for a low-resolution
 * icon it then asks the icon cache for a background update, which arrives through the holder's
 * reapplyItemInfo callback. Selecting a row sets RESULT_OK and finishes the activity.
 */
package shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.IconCache;
import com.android.launcher3.ItemInfoWithIcon;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.allapps.AppInfoComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.braronor.launcher.R;

public class AppPickerFragment extends Fragment {
    private RecyclerView recyclerView;
    private List apps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copying into a new list lets the sort below reorder this picker's entries without
        // reordering the model's own list.
        apps = new ArrayList(LauncherAppState.getInstance(requireContext())
                .getModel().getAllAppsList().data);
        Collections.sort(apps,
                AppInfoComparator.getInstance(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView.setAdapter(new AppAdapter());
    }

    class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppHolder> {
        LayoutInflater inflater = LayoutInflater.from(requireContext());

        class AppHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IconCache.ItemInfoUpdateReceiver {
            TextView title;
            ImageView icon;
            /**
             * Pending background icon load for whichever app this holder currently shows; it is
             * null when no load is pending.
             */
            IconCache.IconLoadRequest iconLoadRequest;

            AppHolder(View view) {
                super(view);
                view.setOnClickListener(this);

                view.findViewById(R.id.row_extra_first).setVisibility(View.GONE);
                view.findViewById(R.id.row_extra_second).setVisibility(View.GONE);
                view.findViewById(R.id.row_extra_third).setVisibility(View.GONE);
                title = view.findViewById(android.R.id.title);
                icon = view.findViewById(android.R.id.icon);
            }

            @Override
            public void onClick(View v) {
                final AppInfo appInfo = (AppInfo) apps.get(getAdapterPosition());
                Intent data = new Intent()
                        .putExtra("chosen_app", appInfo.getIntent().toUri(0));
                requireActivity().setResult(Activity.RESULT_OK, data);
                requireActivity().finish();
            }

            @Override
            public void reapplyItemInfo(ItemInfoWithIcon info) {
                icon.setImageBitmap(info.iconBitmap);
            }
        }

        private void updateIcon(AppInfo app, AppHolder holder) {
            // Holders are recycled, so any load started for the previous app is cancelled first;
            // otherwise its late result could overwrite this row's icon.
            if (holder.iconLoadRequest != null) {
                holder.iconLoadRequest.cancel();
                holder.iconLoadRequest = null;
            }
            // Only low-resolution icons are reloaded; a full icon that was already set in
            // onBindViewHolder is left as is.
            if (app.usingLowResIcon) {
                holder.iconLoadRequest = LauncherAppState.getInstance(getContext())
                        .getIconCache().updateIconInBackground(holder, app);
            }
        }

        @Override
        public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppHolder(inflater.inflate(R.layout.list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(AppHolder holder, int position) {
            final AppInfo appInfo = (AppInfo) apps.get(position);
            // Setting the current bitmap right away gives the row an icon while the better one is
            // still loading.
            holder.icon.setImageBitmap(appInfo.iconBitmap);
            holder.title.setText(appInfo.title);
            updateIcon(appInfo, holder);
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
