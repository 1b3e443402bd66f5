/*
 * Shows a dialog that lets the user rename a launcher item and replace its icon, then saves the
 * result on a background thread. The dialog's ImageView holds the pending icon choice in its tag.
 * At first the tag is the item's current bitmap. After a gallery or icon-pack pick it is the new
 * bitmap. After "use default" it is Boolean.TRUE. Gallery and icon-pack picks register a listener
 * in launcher.waitForResult and then call startActivityForResult. Saving compares the text with
 * the default title, reads the tag and tells the model the package changed; theme helpers pick a
 * light or dark style from the wallpaper.
 */
package app.iconedit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BaseActivity;
import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.IconCache.CacheEntry;
import com.android.launcher3.ItemInfoWithIcon;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.graphics.BitmapInfo;
import com.android.launcher3.graphics.LauncherIcons;
import com.android.launcher3.uioverrides.WallpaperColorInfo;
import com.braronor.launcher.base.LauncherApp;
import com.braronor.launcher.theme.IconChooseActivity;
import com.braronor.launcher.theme.IconTheme;

import prefs.AppPrefs;

import shortcut.ShortcutAction;
import shortcut.ShortcutActions;
import util.io.FileUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import com.braronor.launcher.R;

public abstract class IconDialogs {
    private static void saveCustomIconAsync(TextView editText,
                                            ImageView view, ItemInfoWithIcon item,
                                            Launcher launcher) {
        // The save runs on the shared pool executor, so icon-cache and storage work stays off the
        // UI thread; the text and tag are read there after OK is pressed.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() ->
                saveCustomEntry(editText, launcher, item, view));
    }

    /**
     * The default style always has an action bar; only the wallpaper's darkness varies it.
     */
    public static int getDefaultThemeStyle() {
        return getThemeStyle(true);
    }

    public static int getThemeStyle(boolean actionBar) {
        return getThemeResId(isDarkWallpaper(), actionBar);
    }

    /**
     * Maps two flags to one of four styles, e.g. dark=true, actionBar=false gives
     * AppTheme_Dark_NoActionbar.
     */
    public static int getThemeResId(boolean dark, boolean actionBar) {
        if (dark) {
            if (actionBar)
                return R.style.AppTheme_Dark;
            else
                return R.style.AppTheme_Dark_NoActionbar;
        } else {
            if (actionBar)
                return R.style.AppTheme;
            else
                return R.style.AppTheme_NoActionbar;
        }
    }

    /**
     * Darkness is decided by the app prefs, given the current wallpaper color info.
     */
    public static boolean isDarkWallpaper() {
        return AppPrefs.getInstance().isWallpaperDark(WallpaperColorInfo.getInstance(LauncherApp.getContext()));
    }

    /**
     * Builds the entry to store from the edit text and the preview tag. A title equal to the
     * default is stored empty. The icon is set only when the tag holds a bitmap that counts as a
     * change.
     */
    private static void saveCustomEntry(TextView editText, Launcher launcher,
                                        ItemInfoWithIcon item, ImageView view) {
        CacheEntry entry = new CacheEntry();
        String text = editText.getText().toString();
        CacheEntry defEntry = LauncherAppState.getInstance(launcher)
                .getIconCache().getDefaultTitleAndIcon(item);
        // Filled with the item's currently saved custom data; only its icon is checked below, to
        // tell whether a custom icon is already stored.
        CacheEntry changedEntry = new CacheEntry();
        LauncherAppState.getInstance(launcher)
                .getCustomAppData().loadCacheEntry(item, changedEntry);

        // Example: if the default title is "Camera" and the field still says "Camera", an empty
        // title is stored; typing "Photos" stores "Photos".
        if (TextUtils.equals(text, defEntry.title))
            entry.title = "";
        else
            entry.title = text;

        // A Boolean tag comes from showBitmap ("use default") and leaves bitmap null, so no icon
        // is put in the entry.
        Object viewTag = view.getTag();
        Bitmap bitmap = null;
        if (!(viewTag instanceof Boolean))
            bitmap = (Bitmap) viewTag;

        // The tag is bitmap but the icon doesn't change
        if (bitmap == item.iconBitmap && changedEntry.icon == null)
            bitmap = null;

        // The new icon goes into the stored entry and, through applyTo, onto the in-memory item as
        // well.
        if (bitmap != null) {
            try {
                // If BitmapInfo.fromBitmap throws IllegalStateException, the raw bitmap is used as
                // the icon instead.
                BitmapInfo.fromBitmap(bitmap).applyTo(entry);
            } catch (IllegalStateException e) {
                entry.icon = bitmap;
            }
            entry.applyTo(item);
        }

        // save
        LauncherAppState.getInstance(launcher)
                .getCustomAppData().saveCacheEntry(item, entry);
        // After saving, a package-changed call for the item's package and user lets the model
        // refresh that package's items.
        LauncherAppState.getInstance(launcher).getModel().onPackageChanged(
                item.getTargetComponent().getPackageName(), item.user);
    }

    /**
     * Boolean.TRUE in the tag marks the preview as "use default", which saveCustomEntry treats as
     * no icon to store.
     */
    private static void showBitmap(ImageView imageView, Bitmap icon) {
        imageView.setImageBitmap(icon);
        imageView.setTag(Boolean.TRUE);
    }

    /**
     * Runs on a pool thread and posts the result to the UI thread. An item whose intent has
     * ALPHA_ACTION and targets this launcher's own Launcher class is a shortcut action, so its
     * default icon and title come from ShortcutActions. Any other item gets the icon cache's
     * default through a temporary AppInfo.
     */
    private static void loadPreviewIcon(ItemInfoWithIcon item, Launcher launcher, ImageView imageView) {
        CacheEntry entry;
        if (item.getIntent().hasExtra("ALPHA_ACTION") &&
                TextUtils.equals(item.getTargetComponent().getClassName(), com.braronor.launcher.Launcher.class.getName())) {
            ShortcutAction action = ShortcutActions.getAction(
                    item.getIntent().getIntExtra("ALPHA_ACTION", -1));
            // An unknown action id leaves the preview as it is.
            if (action == null) return;

            entry = new CacheEntry();
            Drawable customIcon = IconTheme.getInstance().getIconFor(item.getTargetComponent());
            if (customIcon instanceof BitmapDrawable)
                LauncherIcons.obtain(launcher)
                        .createBadgedIconBitmap(customIcon, item.user, 0)
                        .applyTo(entry);
            entry.icon = action.iconBitmap;
            entry.title = action.title;
        } else {
            AppInfo appInfo = new AppInfo();
            appInfo.componentName = item.getTargetComponent();
            appInfo.user = item.user;
            appInfo.intent = item.getIntent();
            entry = LauncherAppState.getInstance(launcher)
                    .getIconCache().getDefaultTitleAndIcon(appInfo);
        }

        Bitmap bitmap = entry.icon;
        // The ImageView may only be changed on the UI thread, so the bitmap is captured and posted
        // there.
        launcher.runOnUiThread(() -> showBitmap(imageView, bitmap));
    }

    /**
     * which is an index into the items built by showIconMenu: 0 is default, 1 is icon pack (or
     * gallery when list is empty) and 2 is gallery. Example: with no packs there are two items,
     * and which=1 opens the gallery.
     */
    private static void onIconMenuClick(Launcher launcher, ImageView view, ItemInfoWithIcon item, List<ActivityInfo> list, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                loadPreviewIconAsync(launcher, view, item);
                break;
            case 1:
                if (list.isEmpty())
                    pickImageFromGallery(launcher, view);
                else
                    showIconPackPicker(launcher, view, list);
                break;
            case 2:
                pickImageFromGallery(launcher, view);
                break;
        }
        dialog.dismiss();
    }

    /**
     * which indexes list in the same order as the labels shown. waitForResult is set before the
     * activity starts so its result reaches the listener whose request code matches.
     */
    private static void onIconPackSelected(Context context, List<ActivityInfo> list, Launcher launcher, ImageView view, DialogInterface dialog, int which) {
        Intent intent = new Intent(context, IconChooseActivity.class);
        intent.putExtra("icon_pack", list.get(which).packageName);
        launcher.waitForResult = new IconPackResultListener(launcher, view);
        launcher.startActivityForResult(intent, IconPackResultListener.REQUEST_CODE);
        dialog.dismiss();
    }

    private static void onIconViewClick(Launcher launcher, ImageView view, ItemInfoWithIcon item, View view1) {
        showIconMenu(launcher, view, item);
    }

    /**
     * Only OK saves; Cancel has no listener, so edits and picked icons are dropped.
     */
    private static void onEditSaved(ExtendedEditText editText, ImageView view, ItemInfoWithIcon item, Launcher launcher, DialogInterface dialog, int which) {
        saveCustomIconAsync(editText, view, item, launcher);
    }

    private static void loadPreviewIconAsync(Launcher launcher, ImageView view, ItemInfoWithIcon item) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> loadPreviewIcon(item, launcher, view));
    }

    /**
     * The same list builds the entries and goes to the click handler, so indices line up. An empty
     * list gives two entries and a non-empty one gives three.
     */
    private static void showIconMenu(Launcher launcher, ImageView view, ItemInfoWithIcon item) {
        List<ActivityInfo> list = IconTheme.getLauncherActivities();
        Context context = new ContextThemeWrapper(launcher, getDefaultThemeStyle());
        String[] items;
        if (list.isEmpty())
            items = new String[2];
        else
            items = new String[3];
        items[0] = context.getString(R.string.use_default);
        items[1] = context.getString(list.isEmpty() ?
                R.string.pick_from_gallery : R.string.icon_pack);
        if (!list.isEmpty())
            items[2] = context.getString(R.string.pick_from_gallery);

        new AlertDialog.Builder(context)
                .setTitle(R.string.change_icon)
                .setItems(items, (di, which) -> onIconMenuClick(launcher, view, item, list, di, which))
                .show();
    }

    /**
     * Labels are loaded once up front. Each row's getView sets the label and the activity's icon.
     * Tapping a row starts the icon chooser at once, without a confirm button.
     */
    private static void showIconPackPicker(Launcher launcher, ImageView view, List<ActivityInfo> list) {
        Context context = new ContextThemeWrapper(launcher, getDefaultThemeStyle());
        final PackageManager pm = context.getPackageManager();
        final CharSequence[] labels = new CharSequence[list.size()];
        for (int i = 0; i < list.size(); i++) {
            labels[i] = list.get(i).loadLabel(pm);
        }
        new AlertDialog.Builder(context).setSingleChoiceItems(
                new ArrayAdapter<CharSequence>(context, R.layout.icon_pack_item, android.R.id.title, labels) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // super.getView inflates icon_pack_item and fills android.R.id.title; the
                        // title and icon are then set explicitly.
                        View layout = super.getView(position, convertView, parent);
                        ((TextView) layout.findViewById(android.R.id.title))
                                .setText(labels[position]);
                        ((ImageView) layout.findViewById(android.R.id.icon))
                                .setImageDrawable(list.get(position).loadIcon(pm));
                        // The checkbox is hidden, so the initial check on row 0 is not shown.
                        layout.findViewById(android.R.id.checkbox).setVisibility(View.GONE);
                        return layout;
                    }
                }, 0, (di, which) ->
                onIconPackSelected(context, list, launcher, view, di, which)
        ).setTitle(R.string.icon_pack).show();
    }

    /**
     * Entry point. The tag starts as the current iconBitmap. saveCustomEntry treats that same
     * bitmap as unchanged unless a custom icon is already saved.
     */
    public static void showEditDialog(Launcher launcher, ItemInfoWithIcon item) {
        Context context = new ContextThemeWrapper(launcher, IconDialogs.getDefaultThemeStyle());
        final View layout = LayoutInflater.from(context).inflate(R.layout.edit_app_dialog, null);
        final ExtendedEditText editText = layout.findViewById(R.id.title_edit);
        editText.setText(item.title);
        editText.setHint(R.string.use_default);
        final ImageView view = layout.findViewById(R.id.icon_view);
        view.setImageBitmap(item.iconBitmap);
        view.setTag(item.iconBitmap);
        view.setOnClickListener(v -> onIconViewClick(launcher, view, item, v));
        // Outside taps don't close the dialog, so a stray touch cannot throw away the edits.
        new AlertDialog.Builder(context)
                .setTitle(R.string.edit_app)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        onEditSaved(editText, view, item, launcher, dialog, which))
                .show().setCanceledOnTouchOutside(false);
    }

    /**
     * Request code 222 must match requestCode() below so the launcher hands the result to this
     * listener.
     */
    private static void pickImageFromGallery(Launcher launcher, ImageView view) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        launcher.waitForResult = new BaseActivity.WaitForResult() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // A cancelled pick or one with no URI leaves the preview unchanged.
                if (data == null || data.getData() == null || resultCode != Activity.RESULT_OK)
                    return;
                InputStream is;
                try {
                    is = launcher.getContentResolver().openInputStream(data.getData());
                } catch (SecurityException | IllegalStateException | FileNotFoundException e) {
                    // The image may be missing or we may not have permission to read it
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                // The stream is closed right after decoding; a null bitmap (not a decodable image)
                // leaves the preview unchanged.
                FileUtils.closeQuietly(is);
                if (bitmap == null)
                    return;

                float size = LauncherAppState.getInstance(launcher).getInvariantDeviceProfile().iconBitmapSize;
                Matrix matrix = new Matrix();
                // The smaller ratio fits the longer side into size. Example: a 200x100 image with
                // size 96 gives min(0.48, 0.96)=0.48, so it becomes 96x48.
                float scale = Math.min(size / bitmap.getHeight(), size / bitmap.getWidth());
                matrix.setScale(scale, scale, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                // Center the scaled bitmap in a new bitmap
                Bitmap centeredBitmap = Bitmap.createBitmap(
                        (int) size, (int) size, Bitmap.Config.ARGB_8888);
                // Continuing the example, the 96x48 image is drawn at (0, 24) on a transparent
                // 96x96 canvas.
                Canvas canvas = new Canvas(centeredBitmap);
                canvas.drawBitmap(scaledBitmap,
                        (size - scaledBitmap.getWidth()) / 2,
                        (size - scaledBitmap.getHeight()) / 2, null);

                view.setImageBitmap(centeredBitmap);
                // The tag gets the new bitmap so saveCustomEntry stores it as the custom icon.
                view.setTag(centeredBitmap);
            }

            @Override
            public int requestCode() {
                return 222;
            }
        };
        launcher.startActivityForResult(intent, 222);
    }
}
