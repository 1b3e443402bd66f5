/*
 * Scans external storage for APK files on a worker thread, lists them with checkboxes, and deletes
 * the checked ones after the user confirms. While the scanner walks directories it calls
 * onScanningPath, which updates a path label through mHandler. It then calls onComplete, which
 * copies the results into mApkItems on the UI thread and refreshes the screen. mApkItems backs the
 * adapter, and mSelectedItems holds the checked subset kept by the row listeners. Deletion runs on
 * AsyncTask with per-file progress, and deleted files are then dropped from the list and the
 * selection is cleared.
 */
package com.braronor.launcher.toolbox.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.util.Themes;
import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;
import com.braronor.launcher.toolbox.ToolboxActivity;

import pa.ToolboxBaseFragment;
import ea.ApkScanner;
import app.iconedit.ThreadUtils;
import util.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import l9.ApkDetailDialog;

public class ToolApkFileFragment extends ToolboxBaseFragment implements View.OnClickListener, ApkScanner.ScanCallback {
    private RecyclerView mRecyclerView;
    private TextView mTvScanningPath;
    private ApkAdapter mAdapter;
    private View mProgressbar;
    private TextView mEmptyContent;
    private List<ApkScanner.ApkItem> mApkItems = new ArrayList<>();
    private List<ApkScanner.ApkItem> mSelectedItems = new ArrayList<>();
    /**
     * Queues the delayed path-label updates from onScanningPath, so onComplete can drop any still
     * pending in one call.
     */
    private Handler mHandler = new Handler();
    /**
     * Set in onComplete; checked both when a label update is queued and when it runs, so a late
     * update cannot rewrite the label after the scan ends.
     */
    private boolean mIsScanComplete = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Window w = ((ToolboxActivity) context).getWindow();
        w.setStatusBarColor(Themes.getAttrColor(context, android.R.attr.colorPrimary));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbox_fragment_apk_file, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.delete).setOnClickListener(this);
        mProgressbar = view.findViewById(R.id.progressBar);
        mEmptyContent = view.findViewById(R.id.empty_content);
        mEmptyContent.setVisibility(View.GONE);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setVisibility(View.GONE);
        mAdapter = new ApkAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mTvScanningPath = view.findViewById(R.id.scanning_folder);
        // The scan runs off the UI thread; refreshUi is queued once scan returns, on top of the
        // refresh posted by onComplete.
        new Thread(() -> {
            mApkItems.clear();
            ApkScanner.scan(Environment.getExternalStorageDirectory(), this);
            ThreadUtils.runOnUiThread(this::refreshUi);
        }).start();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.back) {
            requireActivity().onBackPressed();
        } else if (id == R.id.delete) {
            showConfirmDeleteDialog();
        }
    }

    @Override
    public void onScanningPath(File path) {
        if (isBadParent() || isDetached()) return;
        if (!mIsScanComplete) {
            // The 14 ms delay throttles label writes for fast directory walks; the lambda
            // re-checks state because the fragment may detach or the scan may finish meanwhile.
            mHandler.postDelayed(() -> {
                if (isBadParent() || isDetached() || mIsScanComplete) return;
                mTvScanningPath.setText(path.getAbsolutePath());
            }, 14);
        }
    }

    @Override
    public void onComplete(List<ApkScanner.ApkItem> entries) {
        mIsScanComplete = true;
        // A null token removes every pending callback, so no queued path text is applied after the
        // results arrive.
        mHandler.removeCallbacksAndMessages(null);
        ThreadUtils.runOnUiThread(() -> {
            mApkItems.clear();
            mApkItems.addAll(entries);
            refreshUi();
        });
    }

    private void refreshUi() {
        // Skipped when isBadParent reports true, before any view is touched.
        if (isBadParent()) return;
        mProgressbar.setVisibility(View.GONE);
        mTvScanningPath.setVisibility(View.GONE);
        if (mApkItems.isEmpty()) {
            mEmptyContent.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showConfirmDeleteDialog() {
        // With no items or nothing checked, no dialog is shown.
        if (mApkItems.isEmpty() || mSelectedItems.isEmpty()) return;
        // The files are collected before the dialog so the message and the delete step use the
        // same list; both its count and total size go into the message.
        List<File> paths = new ArrayList<>();

        for (ApkScanner.ApkItem selectedItem : mSelectedItems) {
            paths.add(selectedItem.file);
        }
        new AlertDialog.Builder(requireContext()).setTitle(R.string.confirm).setMessage(getString(R.string.confirm_delete_msg, String.valueOf(mSelectedItems.size()), String.valueOf(FileUtils.getTotalSize(paths))))
                .setPositiveButton(R.string.delete, (di, i) -> {
                    di.dismiss();
                    confirmDelete(paths);
                }).setNegativeButton(android.R.string.cancel, null).create().show();
    }

    private void confirmDelete(List<File> paths) {
        @SuppressLint("InflateParams") View dialogLayout = LayoutInflater.from(requireContext()).inflate(R.layout.deleting_progress, null);
        final TextView progressText = dialogLayout.findViewById(R.id.progress_text);
        final ProgressBar progressBar = dialogLayout.findViewById(R.id.progressBar);
        // One progress step per selected file; with 3 selected, the second onDeleted shows "2/3".
        progressBar.setMax(mSelectedItems.size());

        // Not cancelable, so the dialog stays until onComplete dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle(getString(R.string.deleting)).setView(dialogLayout).setCancelable(false).show();

        AsyncTask.execute(() -> FileUtils.deleteFiles(paths, new FileUtils.DeleteListener() {
            // Only changed inside runOnUiThread lambdas, so every increment happens on the UI
            // thread.
            int completedCount = 0;

            @Override
            public void onDeleted(File path) {
                ThreadUtils.runOnUiThread(() -> {
                    ++completedCount;
                    progressText.setText(completedCount + "/" + mSelectedItems.size());
                    progressBar.setProgress(completedCount);
                });
            }

            @Override
            public void onComplete(List<File> successFiles, List<File> failedFiles) {
                ThreadUtils.runOnUiThread(() -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The toast uses the application context, so the result shows even when the
                    // fragment is gone; list updates come after the guard below.
                    Toast.makeText(LauncherApp.getAppContext(), LauncherApp.getAppContext().getString(R.string.delete_result_msg, successFiles.size(), failedFiles.size()), Toast.LENGTH_LONG).show();
                    if (isBadParent() || isDetached()) return;
                    for (File file : successFiles) {
                        // Entries are matched by absolute path, and walking backwards keeps later
                        // indices valid while matches are removed.
                        for (int i = mApkItems.size() - 1; i >= 0; --i) {
                            ApkScanner.ApkItem entry = mApkItems.get(i);
                            if (entry.file != null && entry.file.getAbsolutePath().equals(file.getAbsolutePath())) {
                                mApkItems.remove(entry);
                            }
                        }
                    }
                    // All selected items are cleared, including ones whose deletion failed; those
                    // stay in the list unchecked.
                    mSelectedItems.clear();
                    refreshUi();
                });
            }
        }));
    }

    class ApkAdapter extends RecyclerView.Adapter<ApkAdapter.ViewHolder> {
        /**
         * Built from requireContext when the adapter is created, which is why the adapter is made
         * in onViewCreated.
         */
        LayoutInflater inflater = LayoutInflater.from(requireContext());

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
            ImageView icon;
            TextView title;
            TextView summary;
            CheckBox checkBox;

            ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                title = itemView.findViewById(R.id.title);
                summary = itemView.findViewById(R.id.summary);
                checkBox = itemView.findViewById(R.id.checkbox);
                // A tap on the checkbox area forwards to the checkbox, which toggles it and fires
                // onCheckedChanged; a tap elsewhere on the row opens the detail dialog.
                itemView.findViewById(R.id.checkbox_container).setOnClickListener(this);
                itemView.setOnClickListener(this);
                checkBox.setOnCheckedChangeListener(this);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // getAdapterPosition returns -1 while the holder has no valid position, so
                // out-of-range positions are ignored.
                int position = getAdapterPosition();
                if (position < 0 || position >= mApkItems.size()) return;

                ApkScanner.ApkItem e = mApkItems.get(getAdapterPosition());
                if (e == null) return;
                if (isChecked) {
                    // The contains check keeps each item in the selection at most once.
                    if (!mSelectedItems.contains(e)) {
                        mSelectedItems.add(e);
                    }
                } else {
                    mSelectedItems.remove(e);
                }
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.checkbox_container) {
                    checkBox.performClick();
                    return;
                }
                int position = getAdapterPosition();
                if (position < 0 || position >= mApkItems.size()) return;

                ApkScanner.ApkItem e = mApkItems.get(position);
                if (e == null) return;
                ApkDetailDialog dialog = new ApkDetailDialog();
                dialog.setApkItem(e);
                // The dialog's toString serves as the fragment tag.
                dialog.show(getChildFragmentManager(), dialog.toString());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ApkScanner.ApkItem e = mApkItems.get(position);
            holder.title.setText(e.title);
            holder.summary.setText(e.summary);
            holder.icon.setImageDrawable(e.icon);
            // Holders are recycled, so the check state is restored from mSelectedItems; if this
            // changes the box, the listener adds or removes the same item, matching what is
            // restored.
            holder.checkBox.setChecked(mSelectedItems.contains(e));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.toolbox_apk_file_rv_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return mApkItems.size();
        }
    }
}
