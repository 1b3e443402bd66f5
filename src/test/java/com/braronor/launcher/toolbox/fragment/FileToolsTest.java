/*
 * Exercises the toolbox's file tools (junk clean, large files, APK files, redundant files) and
 * ZipUtils on files created under Robolectric's external storage. Each tool is opened through
 * ToolboxActivity.createIntent. Because the scans and deletes run off the main thread, runUntil
 * alternates short real sleeps with advancing the main looper until the UI reaches the expected
 * state. confirm taps the positive button of the latest dialog. Lottie animations are made to load
 * inline for the duration of each test.
 */
package com.braronor.launcher.toolbox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieTask;
import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.ToolboxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import util.io.ZipUtils;

/** The file tools, each opened in ToolboxActivity the way the toolbox opens them, and the zip helper, on files the test makes. */
@RunWith(RobolectricTestRunner.class)
public class FileToolsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * LottieTask.EXECUTOR is static, so the original is saved here and put back in tearDown,
     * keeping the inline executor from leaking into other tests.
     */
    private final Executor lottieExecutor = LottieTask.EXECUTOR;
    private File storage;

    @Before
    public void setUp() {
        LottieTask.EXECUTOR = Runnable::run;
        // The test's files are all created under this directory, which the tools scan.
        storage = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() {
        LottieTask.EXECUTOR = lottieExecutor;
    }

    /**
     * setLength gives the file its exact size without writing any content; a size of 0 makes an
     * empty file.
     */
    private File file(String path, long size) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    private ToolboxActivity open(Class<?> fragment) {
        return Robolectric.buildActivity(ToolboxActivity.class,
                ToolboxActivity.createIntent(app, fragment, null)).setup().get();
    }

    /** Runs the main looper while the scans and deletes work on their threads, until the condition holds. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each a 5 ms real sleep followed by 100 ms of main-looper time. If the
        // condition still fails after that, the assertion below fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The row must already be laid out, otherwise findViewHolderForAdapterPosition returns null.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the positive button of the dialog on top. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs whatever the click posted, such as opening the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void junkCleanListsEachCategoryAndDeletesTheChosenFiles() throws Exception {
        File cache = file("Android/data/com.example/cache/a.bin", 1024);
        File thumbnail = file("DCIM/.thumbnails/t.jpg", 512);
        File log = file("Download/x.log", 512);
        // Junk adds up to 1024 + 512 + 512 = 2048 bytes, shown as 2.00 KB. The photo is not junk.
        File photo = file("Download/photo.jpg", 4096);
        ToolboxActivity activity = open(ToolJunkCleanFragment.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        runUntil(() -> activity.findViewById(R.id.action_clear).isEnabled());
        assertEquals("Junk found: 2.00 KB", text(activity, R.id.tv_msg));
        // The size is highlighted.
        Spanned msg = (Spanned) ((TextView) activity.findViewById(R.id.tv_msg)).getText();
        // "Junk found: " is 12 characters, so characters 12 to 19 cover "2.00 KB".
        assertEquals(1, msg.getSpans(12, 19, StyleSpan.class).length);
        // A heading and a file for each category: caches, thumbnails, log and temporary files.
        assertEquals(6, list.getAdapter().getItemCount());
        // Rows 0, 2 and 4 are headings, and rows 1, 3 and 5 hold a.bin, t.jpg and x.log.
        assertEquals("App caches", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("t.jpg", ((TextView) row(list, 3).findViewById(R.id.title)).getText().toString());
        // Tapping the thumbnail row unchecks it, so the clear below must leave t.jpg in place.
        row(list, 3).performClick();

        activity.findViewById(R.id.action_clear).performClick();
        runUntil(() -> activity.getString(R.string.complete).equals(text(activity, R.id.tv_msg)));
        assertFalse(cache.exists());
        assertFalse(log.exists());
        assertTrue(thumbnail.exists());
        assertTrue(photo.exists());
    }

    @Test
    public void largeFilesListsTheBigOnesLargestFirstAndDeletesTheChosenOne() throws Exception {
        // 30L << 20 is 30 MB and 40L << 20 is 40 MB, while the 1 MB file is expected to be too
        // small to appear in the list.
        file("Movies/big.mp4", 30L << 20);
        File bigger = file("Download/bigger.zip", 40L << 20);
        File small = file("Download/small.zip", 1L << 20);
        ToolboxActivity activity = open(ToolLargeFileFragment.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        runUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertEquals("bigger.zip", ((TextView) row(list, 0).findViewById(R.id.file_name)).getText().toString());
        // The size is shown as a number in MB: 40 MB reads "40.00".
        assertEquals("40.00", ((TextView) row(list, 0).findViewById(R.id.size)).getText().toString());
        assertEquals("big.mp4", ((TextView) row(list, 1).findViewById(R.id.file_name)).getText().toString());

        // Details, then the folder's path copied.
        row(list, 0).performClick();
        confirm();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(bigger.getParent(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The checkbox container selects the row for deletion, and the delete button asks for
        // confirmation first.
        row(list, 0).findViewById(R.id.checkbox_container).performClick();
        activity.findViewById(R.id.delete).performClick();
        confirm();
        runUntil(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(bigger.exists());
        assertTrue(small.exists());
        // The toast reports the one file removed and no failures.
        assertEquals("1 deleted, 0 failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkFilesListsAnApkWithItsPackageAndDeletesIt() throws Exception {
        File apk = new File(storage, "Download/app.apk");
        apk.getParentFile().mkdirs();
        // Uses the build's resources.ap_ package as the APK, whose manifest carries the app's own
        // package name.
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath());
        ToolboxActivity activity = open(ToolApkFileFragment.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        runUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);

        row(list, 0).performClick();
        // Runs the click's posted work so the details dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String details = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The full details text is passed as the failure message, so a mismatch shows what the
        // dialog actually said.
        assertTrue(details, details.startsWith("Package: com.braronor.launcher\n"));
        ShadowDialog.getLatestDialog().dismiss();

        row(list, 0).findViewById(R.id.checkbox_container).performClick();
        activity.findViewById(R.id.delete).performClick();
        confirm();
        // Once the only APK is deleted, the tool swaps its list for the empty state.
        runUntil(() -> activity.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE);
        assertFalse(apk.exists());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void redundantFilesCountsAndClearsEachGroup() throws Exception {
        // One file for each group: a zero-length file, an empty folder, a .log and a .tmp.
        // notes.txt has content and a plain extension, so it must survive.
        File empty = file("Download/empty.txt", 0);
        File emptyFolder = new File(storage, "Music/old");
        emptyFolder.mkdirs();
        File log = file("Download/app.log", 100);
        File tmp = file("Download/part.tmp", 100);
        File kept = file("Download/notes.txt", 100);
        ToolboxActivity activity = open(ToolRedundantFileFragment.class);
        runUntil(() -> activity.findViewById(R.id.action_clear).isEnabled());
        assertEquals(activity.getString(R.string.found_redundant_file), text(activity, R.id.status_title));
        for (int id : new int[]{R.id.empty_file, R.id.empty_folder, R.id.log_file, R.id.tmp_file}) {
            assertEquals("1", text(activity, id));
        }

        activity.findViewById(R.id.action_clear).performClick();
        runUntil(() -> activity.getString(R.string.complete).equals(text(activity, R.id.status_title)));
        // After clearing, the .tmp count drops back to 0.
        assertEquals("0", text(activity, R.id.tmp_file));
        assertFalse(empty.exists() || emptyFolder.exists() || log.exists() || tmp.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void aZippedFolderUnzipsIntoATargetGivenWithDotDot() throws Exception {
        File text = file("Download/d/x.txt", 3);
        File zip = new File(storage, "d.zip");
        // Zipping folder d stores x.txt under d/ in the archive.
        ZipUtils.zipFiles(Collections.singletonList(text.getParentFile()), new FileOutputStream(zip));
        // The target Download/../out resolves to storage/out, so the file is expected at
        // out/d/x.txt with its 3 bytes.
        ZipUtils.unzip(zip.getPath(), storage + "/Download/../out");
        assertEquals(3, new File(storage, "out/d/x.txt").length());
    }

    @Test
    public void anEmptyStorageShowsEachToolsNothingFoundState() throws Exception {
        // No files are created in this test, so every tool should find nothing.
        ToolboxActivity junk = open(ToolJunkCleanFragment.class);
        runUntil(() -> junk.getString(R.string.disk_very_clean).equals(text(junk, R.id.tv_msg)));
        assertEquals(View.INVISIBLE, junk.findViewById(R.id.action_clear).getVisibility());

        // Both list tools use the same empty_content view and recycler_view id, so one loop checks
        // them both.
        for (Class<?> tool : new Class<?>[]{ToolLargeFileFragment.class, ToolApkFileFragment.class}) {
            ToolboxActivity activity = open(tool);
            runUntil(() -> activity.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        }

        ToolboxActivity redundant = open(ToolRedundantFileFragment.class);
        runUntil(() -> redundant.findViewById(R.id.action_clear).isEnabled());
        assertEquals(redundant.getString(R.string.disk_very_clean), text(redundant, R.id.status_title));
        // With nothing found, the clear button reads OK and tapping it closes the activity.
        assertEquals(redundant.getString(android.R.string.ok), text(redundant, R.id.action_clear));
        redundant.findViewById(R.id.action_clear).performClick();
        assertTrue(redundant.isFinishing());
    }
}
