/*
 * Static file helpers for closing streams, copying, deleting single files, lists and whole trees,
 * writing bitmaps and text, walking folders, and formatting sizes and modification times.
 * deleteRecursively and walk use an explicit stack or deque instead of recursion. saveBitmap
 * reports through its callback on the UI thread, while the other methods return or throw on the
 * calling thread. FileInfo, formatSize, sizeOf and getTotalSize all format sizes through
 * splitSize.
 */
package util.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Pair;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import app.iconedit.ResultCallback;
import app.iconedit.ThreadUtils;

public abstract class FileUtils {
    /**
     * hh with a gives a 12-hour clock plus an AM/PM marker in the default locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a", Locale.getDefault());
    /**
     * Index i stands for 1024^i bytes; GB is the largest unit, so bigger sizes stay in GB.
     */
    private static String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * A null argument is ignored, and an IOException from close is dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Each stream is closed even when closing an earlier one fails.
     */
    public static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            closeQuietly(closeable);
        }
    }

    /**
     * dest is created or truncated. Both streams are closed even if copying throws, and the
     * IOException still reaches the caller.
     */
    public static void copyFile(File src, File dest) throws IOException {
        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dest);
            byte[] buffer = new byte[2018];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } finally {
            closeAll(fis, fos);
        }
    }

    /**
     * Returns true when the file is already absent, so "not there" counts as success.
     */
    public static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        }
        return file.delete();
    }

    /**
     * Returns false for a null or missing file and when delete throws, unlike deleteFile.
     */
    private static boolean deleteSafely(File file) {
        if (!fileExists(file)) {
            return false;
        }
        try {
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes plain files as they are found and collects non-empty folders, then deletes those
     * folders in reverse order of discovery. For A holding B holding file f: f goes, then B, then
     * A. The result is false if any delete failed or a listed child vanished; an absent root also
     * gives false.
     */
    public static boolean deleteRecursively(File file) {
        if (!fileExists(file)) {
            return false;
        }
        boolean rs = true;
        Stack<File> stack = new Stack<>();
        List<File> folders = new ArrayList<>();
        stack.push(file);
        while (!stack.empty()) {
            File unknownFile = stack.pop();
            final File[] files = unknownFile.listFiles();
            // listFiles returns null for a plain file, so a plain-file root and an empty folder
            // are deleted at once and never added to folders.
            if (files == null || files.length == 0) {
                if (!deleteSafely(unknownFile)) {
                    rs = false;
                }
                continue;
            }

            for (File son : files) {
                if (fileExists(son)) {
                    if (son.isDirectory()) {
                        stack.push(son);
                    } else {
                        if (!deleteSafely(son)) {
                            rs = false;
                        }
                    }
                } else {
                    // A child that was listed but no longer exists makes the result false.
                    rs = false;
                }
            }

            // Deleted at the end, once the folders found inside it are gone.
            folders.add(unknownFile);
        }
        // Reverse order of discovery: each folder goes after the folders inside it.
        for (int i = folders.size() - 1; i >= 0; i--) {
            if (!deleteSafely(folders.get(i))) {
                rs = false;
            }
        }
        return rs;
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Before API 24 the data folder is taken as the parent of the files folder.
     */
    public static String getDataDirPath(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getDataDir().toString();
        } else {
            return context.getFilesDir().getParent();
        }
    }

    /**
     * No mkdirs call is made when the path already exists.
     */
    public static boolean ensureDir(File dir) {
        return dir.exists() || dir.mkdirs();
    }

    public static boolean ensureDirPath(String path) {
        return ensureDir(new File(path));
    }

    /**
     * Runs on the calling thread, and each path through it posts exactly one callback to the UI
     * thread. onFailure follows when the folder cannot be made, the old file cannot be deleted,
     * compress returns false or an IOException occurs.
     */
    public static void saveBitmap(Bitmap bm, File dir,
                                  String fileName, ResultCallback callback) {
        if (!ensureDir(dir)) {
            ThreadUtils.runOnUiThread(callback::onFailure);
            return;
        }
        File file = new File(dir, fileName);
        // An existing file that cannot be deleted ends in onFailure before anything is written.
        if (!deleteFile(file)) {
            ThreadUtils.runOnUiThread(callback::onFailure);
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bm.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("compress failed");
            }
            out.flush();
            ThreadUtils.runOnUiThread(callback::onSuccess);
        } catch (IOException e) {
            ThreadUtils.runOnUiThread(callback::onFailure);
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * The given input stream is closed too, so the caller must not use it afterwards.
     */
    public static void copyStreamToFile(final InputStream inputStream,
                                        final File destination) throws IOException {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(destination);
            byte[] buffer = new byte[2018];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        } finally {
            // Both streams are closed even when reading or writing throws.
            closeAll(inputStream, output);
        }
    }

    public interface DeleteListener {
        void onDeleted(File file);

        void onComplete(List<File> deleted, List<File> failed);
    }

    /** A size split for display, e.g. 1572864 bytes: "1.50", "MB", "1.50 MB". */
    public static class FileInfo {
        public final String sizeValue;
        public final String unit;
        public final String readableSize;

        /**
         * The value is formatted in the default locale, so the decimal separator can be a comma.
         */
        FileInfo(long bytes) {
            Pair<Float, String> size = splitSize(bytes);
            sizeValue = String.format(Locale.getDefault(), "%.2f", size.first);
            unit = size.second;
            readableSize = sizeValue + " " + unit;
        }
    }

    /** The size in the largest unit that keeps the value at least 1, e.g. 1536 gives 1.5, "KB". */
    public static Pair<Float, String> splitSize(long bytes) {
        float value = bytes;
        int unit = 0;
        // 1536 bytes gives one division, 1.5 KB. 3 * 1024^4 bytes stops at GB as 3072.0 because
        // UNITS has no larger unit.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new Pair<>(value, UNITS[unit]);
    }

    public static String formatSize(long bytes) {
        return new FileInfo(bytes).readableSize;
    }

    public static FileInfo getFileInfo(File file) {
        return new FileInfo(file.length());
    }

    /** The formatted size of the file at path. */
    public static String sizeOf(String path) {
        return formatSize(new File(path).length());
    }

    /** The formatted sum of the files' sizes. */
    public static String getTotalSize(List<File> files) {
        // Sums in a long, so totals beyond 2 GB don't wrap.
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        return formatSize(total);
    }

    public static String getModifiedTime(File file) {
        return dateFormat.format(new Date(file.lastModified()));
    }

    /**
     * Deletes each file on the calling thread, reporting every file once to onDeleted and then
     * the deleted and failed lists to onComplete.
     */
    public static void deleteFiles(List<File> files, DeleteListener listener) {
        List<File> deleted = new ArrayList<>();
        List<File> failed = new ArrayList<>();
        // Iterates over a copy, so listener callbacks can change the caller's list without
        // breaking the loop.
        for (File file : new ArrayList<>(files)) {
            // An already-missing file goes to deleted, because deleteFile returns true for it.
            if (deleteFile(file)) {
                deleted.add(file);
            } else {
                failed.add(file);
            }
            listener.onDeleted(file);
        }
        listener.onComplete(deleted, failed);
    }

    /** Writes the bitmap as PNG; false when the stream fails. The stream stays open. */
    public static boolean writeBitmap(Bitmap bitmap, OutputStream out) {
        try {
            // The compress result is returned, but flush still runs first.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the text as UTF-8; false when the stream fails. The stream stays open. */
    public static boolean writeText(String text, OutputStream out) {
        try {
            // The whole string is encoded and written in one call.
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** What walk() tells about each folder it enters and each file or folder in it. */
    public interface FileVisitor {
        default void onFolder(File folder) {
        }

        /** Returns whether walk() goes into the child; only a folder can be gone into. */
        boolean onChild(File child);
    }

    /** Walks the folders on the calling thread, depth first; blocks until done. */
    public static void walk(Collection<File> roots, FileVisitor visitor) {
        // pop and push both work at the front of the deque, so a folder's subfolders are visited
        // before the next root. Subfolders come off in reverse of listFiles order. Each root
        // reaches onFolder even if it is a plain file.
        Deque<File> folders = new ArrayDeque<>(roots);
        while (!folders.isEmpty()) {
            File folder = folders.pop();
            visitor.onFolder(folder);
            File[] children = folder.listFiles();
            // listFiles returns null for a plain file or an unreadable folder, which then
            // contributes no children.
            if (children == null) {
                continue;
            }
            for (File child : children) {
                // onChild is called for every child, files included. A child is only entered when
                // onChild returns true and the child is a folder.
                if (visitor.onChild(child) && child.isDirectory()) {
                    folders.push(child);
                }
            }
        }
    }
}
