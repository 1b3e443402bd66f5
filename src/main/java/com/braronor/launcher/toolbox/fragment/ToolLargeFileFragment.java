/*
 * Scans external storage for large files, lists them by size and lets the user tick and delete
 * some of them. onViewCreated starts LargeFileScanner.scan on a new thread with this fragment as
 * its listener. onScanningPath shows the folder being scanned, and onComplete loads the results
 * into mLargeFiles, largest first, before refreshUi swaps the progress views for the list or the
 * empty view. FileAdapter shows mLargeFiles and records checkbox state in mSelectedFiles. The
 * delete button asks for confirmation, deletes those files in the background behind a progress
 * dialog, then drops the deleted files from the list.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import pa.ToolboxBaseFragment;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.Themes;
import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;
import com.braronor.launcher.toolbox.ToolboxActivity;

import largefile.LargeFileNotifier;
import largefile.LargeFileScanner;
import app.iconedit.ThreadUtils;
import util.io.FileUtils;
import androidx.core.text.HtmlCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ToolLargeFileFragment extends ToolboxBaseFragment implements View.OnClickListener, LargeFileScanner.ScanListener {

    /**
     * Backing list for FileAdapter, so adapter positions index into it. onComplete replaces its
     * contents, and successful deletions remove entries from it.
     */
    private List<File> mLargeFiles = new ArrayList<>();

    private FileAdapter mAdapter;

    /**
     * Files the user has ticked. onCheckedChanged checks before adding, so no file is stored
     * twice. It is cleared once a deletion finishes.
     */
    private List<File> mSelectedFiles = new LinkedList<>();

    private View mProgressbar;
    private TextView mTvScanningPath;
    private View mEmptyContent;
    private RecyclerView mRecyclerView;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. It only carries delayed scanning-path updates, which onComplete
     * cancels.
     */
    private Handler mHandler = new Handler();

    /**
     * Set once the scan reports completion, so scanning-path updates that arrive late do not write
     * to the label that refreshUi has hidden.
     */
    private boolean mIsScanComplete = false;

    public ToolLargeFileFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ToolboxActivity) context).getWindow().setStatusBarColor(Themes.getAttrColor(context, android.R.attr.colorPrimary));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbox_fragment_large_file, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        v.findViewById(R.id.back).setOnClickListener(this);
        v.findViewById(R.id.delete).setOnClickListener(this);
        mProgressbar = v.findViewById(R.id.progressBar);
        mEmptyContent = v.findViewById(R.id.empty_content);
        // The empty view and the list both start hidden, and only refreshUi reveals one of them.
        mEmptyContent.setVisibility(View.GONE);
        mRecyclerView = v.findViewById(R.id.recycler_view);
        mRecyclerView.setVisibility(View.GONE);
        mAdapter = new FileAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mTvScanningPath = v.findViewById(R.id.scanning_folder);
        // The scan blocks while it walks the tree, so it runs off the UI thread. Once it returns,
        // refreshUi is posted to the UI thread, in addition to the call posted by onComplete.
        // Running it twice only repeats the same visibility changes and adapter refresh.
        new Thread(() -> {
            mLargeFiles.clear();
            LargeFileScanner.scan(Environment.getExternalStorageDirectory(), ToolLargeFileFragment.this);
            ThreadUtils.runOnUiThread(() -> refreshUi());
        }).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            requireActivity().onBackPressed();
        } else if (id == R.id.delete) {
            showConfirmDeleteDialog();
        }
    }

    private void showConfirmDeleteDialog() {
        // With nothing found or nothing ticked, the delete button does nothing and shows no
        // dialog.
        if (mLargeFiles.isEmpty() || mSelectedFiles.isEmpty()) {
            return;
        }
        // The message gets the selected count and FileUtils.getTotalSize of the selection, both
        // passed as strings.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.confirm)
                .setMessage(getString(R.string.confirm_delete_msg, String.valueOf(mSelectedFiles.size()), String.valueOf(FileUtils.getTotalSize(mSelectedFiles))))
                .setPositiveButton(R.string.delete, (dialog2, which) -> {
                    dialog2.dismiss();
                    confirmDelete();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setIcon(R.drawable.ic_warning);
        dialog.show();
    }

    private void confirmDelete() {
        View progressView = LayoutInflater.from(requireContext()).inflate(R.layout.deleting_progress, null);
        final TextView progressText = progressView.findViewById(R.id.progress_text);
        final ProgressBar progressBar = progressView.findViewById(R.id.progressBar);
        // One progress step per selected file. The dialog cannot be cancelled, so it stays until
        // onComplete dismisses it.
        progressBar.setMax(mSelectedFiles.size());
        final AlertDialog deletingDialog = new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.deleting))
                .setView(progressView)
                .setCancelable(false)
                .show();
        // Deletion runs on AsyncTask's executor. Every listener callback below hops back to the UI
        // thread before it touches views or the lists.
        AsyncTask.execute(() -> {
            FileUtils.deleteFiles(mSelectedFiles, new FileUtils.DeleteListener() {
                // count is only changed inside runOnUiThread lambdas, so it is updated on the UI
                // thread. With 3 files selected, the text reads 1/3, then 2/3, then 3/3.
                int count = 0;

                @Override
                @SuppressLint("SetTextI18n")
                public void onDeleted(File file) {
                    ThreadUtils.runOnUiThread(() -> {
                        count++;
                        progressText.setText(count + "/" + mSelectedFiles.size());
                        progressBar.setProgress(count);
                    });
                }

                @Override
                public void onComplete(List<File> successFiles, List<File> failFiles) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (deletingDialog != null && deletingDialog.isShowing()) {
                            deletingDialog.dismiss();
                        }
                        // Uses the application context, so the result toast still shows if the
                        // fragment has left its activity in the meantime.
                        Toast.makeText(LauncherApp.getAppContext(), LauncherApp.getAppContext().getString(R.string.delete_result_msg, successFiles.size(), failFiles.size()), Toast.LENGTH_LONG).show();
                        // The list and views are updated only while the fragment is still attached
                        // to a usable parent.
                        if (!isBadParent() && !isDetached()) {
                            for (File successFile : successFiles) {
                                mLargeFiles.remove(successFile);
                            }
                            // The whole selection is cleared, so files that failed to delete stay
                            // in the list but unticked.
                            mSelectedFiles.clear();
                            refreshUi();
                        }
                    });

                }
            });
        });
    }

    private void refreshUi() {
        // Does nothing when isBadParent reports no usable parent, which keeps late callbacks away
        // from views that may be gone.
        if (isBadParent()) {
            return;
        }
        mProgressbar.setVisibility(View.GONE);
        mTvScanningPath.setVisibility(View.GONE);
        if (mLargeFiles.isEmpty()) {
            mEmptyContent.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // A full refresh, since callers may have replaced the list, sorted it or removed several
        // entries from it.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inner class that reads and writes the fragment's lists directly rather than holding its own
     * copy.
     */
    class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

        /**
         * Caches getFileInfo per File, so each file's size breakdown is computed once, however
         * often its row is rebound.
         */
        Map<File, FileUtils.FileInfo> infoCache = new HashMap<>();

        /**
         * Created from the first parent's context, then reused for every later row.
         */
        LayoutInflater inflater;

        class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

            TextView fileName;
            TextView filePath;
            TextView sizeView;
            TextView unitView;
            CheckBox checkBox;

            FileViewHolder(View itemView) {
                super(itemView);
                fileName = itemView.findViewById(R.id.file_name);
                filePath = itemView.findViewById(R.id.file_path);
                sizeView = itemView.findViewById(R.id.size);
                unitView = itemView.findViewById(R.id.unit);
                checkBox = itemView.findViewById(R.id.checkbox);
                // A tap on the wider container is forwarded to the checkbox. performClick toggles
                // it, which in turn fires onCheckedChanged.
                itemView.findViewById(R.id.checkbox_container).setOnClickListener(this);
                checkBox.setOnCheckedChangeListener(this);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.checkbox_container) {
                    checkBox.performClick();
                    return;
                }
                // getAdapterPosition can return a negative value while the list is changing, and
                // the list may have shrunk, so the position is bounds-checked first.
                int pos = getAdapterPosition();
                if (pos < 0 || pos >= mLargeFiles.size()) {
                    return;
                }
                File file = mLargeFiles.get(getAdapterPosition());
                AlertDialog dialog = new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.details)
                        .setMessage(HtmlCompat.fromHtml(buildDetailsHtml(file), 0))
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.copy_path, (dialog1, which) -> copyParentPath(file, dialog1, which))
                        .show();
            }

            /**
             * Builds the detail text for HtmlCompat: name, parent folder, size and modification
             * time, each value in a grey font tag. The size shows FileUtils' readable form
             * followed by the raw byte count from File.length.
             */
            private String buildDetailsHtml(File file) {
                return "<br>"
                        + getString(R.string.file_name)
                        + ": "
                        + "<font color='#B1B1B1'>"
                        + file.getName()
                        + "</font>"
                        + "<br><br>"
                        + getString(R.string.path)
                        + ": "
                        + "<font color='#B1B1B1'>"
                        + file.getParent()
                        + "</font>"
                        + "<br><br>"
                        + getString(R.string.size)
                        + ": "
                        + "<font color='#B1B1B1'>"
                        + FileUtils.getFileInfo(file).readableSize
                        + " ("
                        + file.length()
                        + " "
                        + getString(R.string.byte_str)
                        + ")"
                        + "</font>"
                        + "<br><br>"
                        + getString(R.string.modified_time)
                        + ": "
                        + "<font color='#B1B1B1'>"
                        + FileUtils.getModifiedTime(file)
                        + "</font>"
                        + "<br>";
            }

            private void copyParentPath(File file, DialogInterface dialog1, int which) {
                // Copies the containing folder, not the file's own path, under an empty clip
                // label.
                Utilities.copyToClipboard(requireContext(), "", file.getParent());
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also fires when onBindViewHolder calls setChecked. The state then already
                // matches mSelectedFiles, and the contains check keeps duplicates out.
                int pos = getAdapterPosition();
                if (pos < 0 || pos >= mLargeFiles.size()) {
                    return;
                }
                File file = mLargeFiles.get(getAdapterPosition());
                if (isChecked) {
                    if (!mSelectedFiles.contains(file)) {
                        mSelectedFiles.add(file);
                    }
                } else {
                    mSelectedFiles.remove(file);
                }
            }
        }

        @NonNull
        @Override
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            return new FileViewHolder(inflater.inflate(R.layout.toolbox_large_file_rv_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
            File largeFile = mLargeFiles.get(position);
            // Entries are keyed by File and are not evicted, so a file deleted later keeps its
            // cached info.
            FileUtils.FileInfo info = infoCache.get(largeFile);
            if (info == null) {
                info = FileUtils.getFileInfo(largeFile);
                infoCache.put(largeFile, info);
            }
            holder.sizeView.setText(info.sizeValue);
            holder.unitView.setText(info.unit);
            holder.fileName.setText(largeFile.getName());
            holder.filePath.setText(largeFile.getParent());
            // Sets the tick from mSelectedFiles, so a recycled view never carries another row's
            // state.
            holder.checkBox.setChecked(mSelectedFiles.contains(largeFile));
        }

        @Override
        public int getItemCount() {
            return mLargeFiles.size();
        }
    }

    @Override
    public void onFindLargeFile(File file) {
        LargeFileNotifier.handleFoundFile(this, file);
    }

    @Override
    public void onScanningPath(File pathname) {
        if (isBadParent() || isDetached() || mIsScanComplete) {
            return;
        }
        mHandler.postDelayed(() -> {
            if (isBadParent() || isDetached() || mIsScanComplete) {
                return;
            }
            mTvScanningPath.setText(pathname.getAbsolutePath());
        }, 14);
    }

    @Override
    public void onComplete(List<File> allLargeFiles) {
        mIsScanComplete = true;
        // A null token removes every pending callback and message, so no queued path update
        // survives the scan's end.
        mHandler.removeCallbacksAndMessages(null);
        ThreadUtils.runOnUiThread(() -> {
            mLargeFiles.clear();
            mLargeFiles.addAll(allLargeFiles);
            // Largest files first
            Collections.sort(mLargeFiles, (o1, o2) -> {
                // File.length is read fresh from the file system at each comparison.
                long len1 = o1.length();
                long len2 = o2.length();
                if (len1 > len2) {
                    return -1;
                } else if (len1 < len2) {
                    return 1;
                }
                return 0;
            });
            refreshUi();
        });
    }
}
