/*
 * Implements the export actions through the system document picker. Each export stores a callback
 * in pendingCallback and launches the CreateDocument picker with a suggested name. When the picker
 * returns a URI, that callback starts a background thread that writes the APK copy, icon PNG or
 * text into the document. Results are posted to the main thread through a Handler on the main
 * looper, and a failed write tries to delete the partly written document. With a single
 * pendingCallback only one export can wait for a pick at a time, and a newer export replaces the
 * older one's callback.
 */
package com.velvonor.lib.appinfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.braronor.launcher.R;

import app.util.DrawableTints;
import app.iconedit.ResultCallback;
import util.io.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Default implementation of {@link AppActions}.
 */
public class DefaultAppActions implements AppActions {

    // ── ProgressListener ──

    public interface ProgressListener {
        /**
         * Receives the bytes copied so far and the source file's length, and is called on the main
         * thread.
         */
        void onProgress(long transferred, long total);
        /**
         * Posted on the main thread when the source is missing, the resolver is null, or the copy
         * fails or is stopped.
         */
        void onError();
        /**
         * Polled from the copy thread before each buffer is written; returning true aborts the
         * copy and deletes the target.
         */
        boolean stop();
    }

    // ── URI callback ──

    interface UriCallback {
        void onUriPicked(Uri uri);
    }

    // ── Fields ──

    private final Context context;
    /**
     * Registered once in the constructor, and AndroidX requires registerForActivityResult before
     * the caller reaches the STARTED state, so this object must be built while its activity or
     * fragment is being created.
     */
    private final ActivityResultLauncher<String> pickLauncher;
    /**
     * Set by each export just before the picker is launched and consumed by deliverResult.
     */
    private UriCallback pendingCallback;

    // ── Constructor ──

    public DefaultAppActions(@NonNull Context context,
                           @NonNull ActivityResultCaller caller) {
        this.context = context;
        this.pickLauncher = caller.registerForActivityResult(
                new ActivityResultContracts.CreateDocument(),
                this::deliverResult);
    }

    // ── File name helpers ──

    public static String apkFileName(@NonNull String packageName, long versionCode) {
        // For example, package "a.b" with version code 7 gives "apk_a.b_7.apk"; the icon and
        // manifest helpers follow the same pattern with their own prefix and extension.
        return "apk_" + packageName + "_" + versionCode + ".apk";
    }

    public static String iconFileName(@NonNull String packageName, long versionCode) {
        return "icon_" + packageName + "_" + versionCode + ".png";
    }

    public static String manifestFileName(@NonNull String packageName, long versionCode) {
        return "manifest_" + packageName + "_" + versionCode + ".xml";
    }

    // ── Result delivery ──

    private void deliverResult(Uri uri) {
        // A cancelled pick delivers null: the pending callback is kept as it is and is replaced by
        // the next export.
        if (uri == null) return;

        UriCallback cb = pendingCallback;
        if (cb == null) return;

        cb.onUriPicked(uri);
        // Cleared after running, so a later stray result does not repeat the write.
        pendingCallback = null;
    }

    // ── APK export ──

    @Override
    public void exportApk(@NonNull String apkPath,
                          @NonNull String fileName,
                          @NonNull ProgressListener listener) {
        // Captures the source path and listener; nothing is copied until the picker returns a URI.
        pendingCallback = pickedUri -> copyApk(apkPath, pickedUri, listener);
        try {
            pickLauncher.launch(fileName);
        } catch (ActivityNotFoundException e) {
            // Without a document picker the callback stays pending and no listener method is
            // called.
            Toast.makeText(context, R.string.appi_no_activity, Toast.LENGTH_SHORT).show();
        }
    }

    private void copyApk(String apkPath, Uri targetUri, ProgressListener listener) {
        new Thread(new Runnable() {
            // Both counters live in the runnable and are read by reportProgress on the main thread
            // when a posted call runs.
            long copied, total;

            private void reportProgress(ProgressListener listener) {
                listener.onProgress(copied, total);
            }

            @Override
            public void run() {
                // The Handler is bound to the main looper, so posted listener calls run on the UI
                // thread rather than on this worker.
                Handler handler = new Handler(Looper.getMainLooper());
                File apkFile = new File(apkPath);
                // A missing source skips the target entirely and goes straight to onError.
                if (apkFile.exists()) {
                    // total is the source length read before copying, and the last-chunk check
                    // below compares copied against it.
                    total = apkFile.length();
                    ContentResolver resolver = context.getContentResolver();
                    if (resolver != null) {
                        OutputStream os = null;
                        BufferedInputStream bis = null;
                        BufferedOutputStream bos = null;
                        try {
                            os = resolver.openOutputStream(targetUri);
                            bis = new BufferedInputStream(new FileInputStream(apkFile));
                            bos = new BufferedOutputStream(os);
                            final int bufferSize = 512 * 1024;
                            byte[] buffer = new byte[bufferSize];
                            int bytesRead;
                            long lastProgressTime = System.currentTimeMillis();
                            while ((bytesRead = bis.read(buffer)) != -1) {
                                if (listener.stop()) {
                                    // Thrown to reuse the failure path: the streams are closed and
                                    // the partial target deleted before onError is posted.
                                    throw new IOException("task stopped");
                                }
                                bos.write(buffer, 0, bytesRead);
                                copied += bytesRead;
                                long now = System.currentTimeMillis();
                                // Progress is posted at most once per second and on the last chunk.
                                if (now - lastProgressTime >= 1000 || copied == total) {
                                    // reportProgress reads copied and total when the post runs, so
                                    // the numbers shown may be newer than at the moment of
                                    // posting.
                                    handler.post(() -> reportProgress(listener));
                                    lastProgressTime = now;
                                }
                            }
                            bos.flush();
                            // On success the method returns here, so onError below is not
                            // posted. The finally block still closes the streams.
                            return;
                        } catch (IOException e) {
                            // partial file is removed below
                        } finally {
                            // The finally block also runs on the success path, before the return
                            // completes.
                            FileUtils.closeAll(bis, bos, os);
                        }
                        try {
                            // Reached only after an IOException; it removes the partly written
                            // document, and any error from deleting is ignored.
                            DocumentsContract.deleteDocument(resolver, targetUri);
                        } catch (Exception ignored) {}
                    }
                }
                // Reached for a missing source, a null resolver or a failed or stopped copy.
                handler.post(listener::onError);
            }
        }).start();
    }

    // ── Icon export ──

    @Override
    public void exportIcon(@NonNull Drawable icon,
                           @NonNull String fileName,
                           @NonNull ResultCallback callback) {
        pendingCallback = pickedUri -> writeIconAsync(icon, pickedUri, callback);
        try {
            pickLauncher.launch(fileName);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.appi_no_activity, Toast.LENGTH_SHORT).show();
        }
    }

    private void writeIconAsync(Drawable icon, Uri targetUri, ResultCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Both the bitmap conversion and the write run off the main thread.
        new Thread(() -> writeIcon(icon, handler, callback, targetUri)).start();
    }

    private void writeIcon(Drawable icon, Handler handler, ResultCallback callback, Uri targetUri) {
        Bitmap bitmap = DrawableTints.toBitmap(icon);
        // Failing before the target is opened leaves the picked document in place, unlike a failed
        // write below.
        if (bitmap == null) {
            handler.post(callback::onFailure);
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            handler.post(callback::onFailure);
            return;
        }
        try (OutputStream output = resolver.openOutputStream(targetUri)) {
            // A null stream or a false result from writeBitmap falls through to deletion and
            // failure, just as an IOException does.
            if (output != null && FileUtils.writeBitmap(bitmap, output)) {
                handler.post(callback::onSuccess);
                return;
            }
        } catch (IOException ignored) {}
        try {
            // Deletion errors are ignored so that onFailure is still posted.
            DocumentsContract.deleteDocument(resolver, targetUri);
        } catch (Exception ignored) {}
        handler.post(callback::onFailure);
    }

    // ── Manifest export ──

    @Override
    public void exportManifest(@NonNull String content,
                               @NonNull String fileName,
                               @NonNull ResultCallback callback) {
        pendingCallback = pickedUri -> writeManifestAsync(content, pickedUri, callback);
        try {
            pickLauncher.launch(fileName);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.appi_no_activity, Toast.LENGTH_SHORT).show();
        }
    }

    private void writeManifestAsync(String content, Uri targetUri, ResultCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> writeManifest(targetUri, content, handler, callback)).start();
    }

    /**
     * Follows the same steps as writeIcon, without the bitmap conversion.
     */
    private void writeManifest(Uri targetUri, String content, Handler handler, ResultCallback callback) {
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            handler.post(callback::onFailure);
            return;
        }
        try (OutputStream output = resolver.openOutputStream(targetUri)) {
            if (output != null && FileUtils.writeText(content, output)) {
                handler.post(callback::onSuccess);
                return;
            }
        } catch (IOException ignored) {}
        try {
            DocumentsContract.deleteDocument(resolver, targetUri);
        } catch (Exception ignored) {}
        handler.post(callback::onFailure);
    }

    // ── Static actions ──

    public static void shareApk(@NonNull Context context, @NonNull String apkPath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Needs AppInfoConfig.init to have run, since the stream URI comes from the host; the MIME
        // type marks the stream as an APK for receiving apps.
        intent.putExtra(Intent.EXTRA_STREAM, AppInfoConfig.getHost().getApkUri(apkPath));
        intent.setType("application/vnd.android.package-archive");
        try {
            // Wrapping in a chooser lets the user pick the receiving app each time.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.appi_share_title)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.appi_no_activity, Toast.LENGTH_SHORT).show();
        }
    }

    // ── Notices ──

    @Override
    public void showIconExported(@NonNull Activity activity, String fileName) {
        // The file name is unused. All three notices show only a short toast.
        Toast.makeText(activity, R.string.appi_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showManifestSaved(@NonNull Activity activity, String fileName) {
        Toast.makeText(activity, R.string.appi_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showApkExported(@NonNull Activity activity, String fileName) {
        // The APK notice uses its own message, while the icon and manifest notices share one saved
        // message.
        Toast.makeText(activity, R.string.appi_apk_exported, Toast.LENGTH_SHORT).show();
    }
}
