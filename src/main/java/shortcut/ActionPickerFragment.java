/*
 * Shows the enabled shortcut actions as a vertical list and hands the tapped action's id back to
 * the hosting activity. The list is taken once in onCreate from ShortcutActions.getEnabledActions,
 * so it reflects the registry at that moment. The RecyclerView is built in code in onCreateView,
 * and the adapter is attached in onViewCreated. A tap sets RESULT_OK with the id under the
 * "chosen_action" extra and finishes the activity.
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

import java.util.List;

import com.braronor.launcher.R;

public class ActionPickerFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Snapshot of enabled ShortcutAction objects; it is a raw list, so each read casts its
     * entries.
     */
    private List actions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actions = ShortcutActions.getEnabledActions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView.setAdapter(new ActionAdapter());
    }

    class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ActionHolder> {
        /**
         * The inflater comes from the fragment's context, so the adapter must be created while the
         * fragment is attached.
         */
        LayoutInflater inflater = LayoutInflater.from(requireContext());

        class ActionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title;
            ImageView icon;

            ActionHolder(View view) {
                super(view);
                view.setOnClickListener(this);

                // The shared list_item row has three extra slots that this picker does not use, so
                // they are hidden for every row.
                view.findViewById(R.id.row_extra_first).setVisibility(View.GONE);
                view.findViewById(R.id.row_extra_second).setVisibility(View.GONE);
                view.findViewById(R.id.row_extra_third).setVisibility(View.GONE);
                title = view.findViewById(android.R.id.title);
                icon = view.findViewById(android.R.id.icon);
            }

            @Override
            public void onClick(View v) {
                // The clicked position indexes the same snapshot that onBindViewHolder reads, so
                // the returned id matches the row shown.
                Intent data = new Intent()
                        .putExtra("chosen_action", ((ShortcutAction) actions.get(getAdapterPosition())).actionId);
                requireActivity().setResult(Activity.RESULT_OK, data);
                requireActivity().finish();
            }
        }

        @Override
        public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ActionHolder(inflater.inflate(R.layout.list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ActionHolder holder, int position) {
            final ShortcutAction action = (ShortcutAction) actions.get(position);
            holder.icon.setImageResource(action.drawableRes);
            holder.title.setText(action.title);
        }

        @Override
        public int getItemCount() {
            return actions.size();
        }
    }
}
