/*
 * Stores per-app and per-placed-item customizations in a SQLite database and applies them to
 * launcher items. App-level data is keyed by flattened component name plus user string in
 * custom_data: tabs, hidden flag, icon and title. Icons and titles for items placed on the desk,
 * the dock or in a folder are keyed by the item id in custom_icon. isWorkspaceItem picks the table
 * that both saveCacheEntry and loadCacheEntry use, so an item is read back from the table it was
 * saved to. Every public method is synchronized on the store. The two remove methods also prune
 * the ordered shortcut action list kept in preferences.
 */
package app.storage;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.UserHandle;
import android.text.TextUtils;

import com.android.launcher3.AppInfo;
import com.android.launcher3.IconCache;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.ItemInfoWithIcon;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.graphics.BitmapInfo;

import gesture.GestureActionManager;

import prefs.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import shortcut.ShortcutActions;

public class CustomIconStore {

    /**
     * SQLiteOpenHelper opens the database on the first getReadableDatabase or getWritableDatabase
     * call, not in this constructor.
     */
    private final DbHelper dbHelper;

    public CustomIconStore(Context context) {
        dbHelper = new DbHelper(context);
    }

    class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Schema version 3: a new database runs onCreate, and an older one runs onUpgrade with
            // its stored version.
            super(context, "custom_data", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The composite primary key allows at most one row per component and user, which the
            // upsert lookup relies on.
            db.execSQL("CREATE TABLE IF NOT EXISTS custom_data (component TEXT NOT NULL, user TEXT NOT NULL, "
                    + "custom_tabs TEXT, "
                    + "hide INTEGER, "
                    + "icon BLOB, "
                    + "name TEXT, "
                    + "PRIMARY KEY (component, user) );");
            // A fresh install gets both tables here, matching a database brought up to version 3
            // by onUpgrade.
            createIconTable(db);
        }

        void createIconTable(SQLiteDatabase db) {
            // _id is an INTEGER PRIMARY KEY, so it is the rowid, and saveCacheEntry sets it to the
            // launcher item id. component and user are stored as well, so removeComponent and
            // removePackage can delete these rows by app.
            db.execSQL("CREATE TABLE IF NOT EXISTS custom_icon (component TEXT NOT NULL, user TEXT NOT NULL, "
                    + "icon BLOB ,"
                    + "name TEXT ,"
                    + "_id INTEGER PRIMARY KEY);");
        }

        /**
         * Queries the row for the component and user first, then updates it or inserts a new one.
         * An update overwrites only the columns in values, so setHidden leaves tabs, icon and name
         * as they were. An insert needs component and user, both NOT NULL, which toContentValues
         * always supplies.
         */
        void upsertApp(ContentValues values, ItemInfoWithIcon itemInfo) {
            String[] selectionArgs = {itemInfo.getTargetComponent().flattenToString(), itemInfo.user.toString()};
            Cursor cursor = queryApps(null, "component = ? AND user = ?", selectionArgs);
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("custom_data", values, "component = ? AND user = ?", selectionArgs);
            } else {
                getWritableDatabase().insert("custom_data", null, values);
            }
            cursor.close();
        }

        /**
         * Same lookup-then-write as upsertApp, keyed by item id. values must carry _id so an
         * inserted row takes the item's id.
         */
        void upsertItem(ContentValues values, ItemInfo itemInfo) {
            String[] selectionArgs = {String.valueOf(itemInfo.id)};
            Cursor cursor = queryIcons(null, "_id = ?", selectionArgs);
            if (cursor.moveToFirst()) {
                getWritableDatabase().update("custom_icon", values, "_id = ?", selectionArgs);
            } else {
                getWritableDatabase().insert("custom_icon", null, values);
            }
            cursor.close();
        }

        /**
         * A null projection returns every column; the caller closes the cursor.
         */
        Cursor queryApps(String projection[], String selection, String[] selectionArgs) {
            return getReadableDatabase().query("custom_data", projection, selection, selectionArgs, null, null, null);
        }

        Cursor queryIcons(String projection[], String selection, String[] selectionArgs) {
            return getReadableDatabase().query("custom_icon", projection, selection, selectionArgs, null, null, null);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The checks are cumulative, so a version 1 database first gets the hide column and
            // then the version 3 changes.
            if (oldVersion < 2) {
                db.execSQL("Alter table custom_data add column hide INTEGER ");
            }
            if (oldVersion < 3) {
                // Adds the icon table and the icon and name columns that version 3 reads from
                // custom_data.
                createIconTable(db);
                db.execSQL("Alter table custom_data add column icon BLOB ");
                db.execSQL("Alter table custom_data add column name TEXT ");
            }
        }
    }

    /**
     * Holds only the key columns; each caller adds the column it changes before upserting.
     */
    private ContentValues toContentValues(ItemInfoWithIcon itemInfo) {
        ContentValues values = new ContentValues();
        values.put("component", itemInfo.getTargetComponent().flattenToString());
        values.put("user", itemInfo.user.toString());
        return values;
    }

    /**
     * A placed item has a database id and sits in container -100 (desk), -101 (dock) or a folder
     * the background model knows. An app in the all-apps list has NO_ID, so it falls back to the
     * component and user lookup.
     */
    private boolean isWorkspaceItem(ItemInfoWithIcon info) {
        boolean isOnDesk = info.container == -100L;
        boolean isOnDock = info.container == -101L;
        boolean isDbItem = info.id != ItemInfo.NO_ID;
        boolean isInFolder = LauncherModel.sBgDataModel.isFolderId(info.container);
        return (isOnDesk || isOnDock || isInFolder) && isDbItem;
    }

    /**
     * Copies tabs, hidden flag, a non-empty title and a decodable icon from the app's custom_data
     * row onto the AppInfo. With no row, or on an SQLException, only the "0" tabs default applies.
     */
    public synchronized void applyCustomInfo(AppInfo itemInfo) {
        itemInfo.tabs = String.valueOf(0);// 先固定为0
        if (itemInfo.getTargetComponent() == null) {
            return;
        }
        try (Cursor cursor = dbHelper.queryApps(null, "component = ? AND user = ?", new String[]{
                itemInfo.componentName.flattenToString(), itemInfo.user.toString()})) {
            if (cursor.moveToFirst()) {
                itemInfo.tabs = cursor.getString(cursor.getColumnIndex("custom_tabs"));
                // setHidden stores the boolean as 1 or 0, so > 0 turns it back into a boolean.
                itemInfo.isHide = cursor.getInt(cursor.getColumnIndex("hide")) > 0;
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // A NULL or empty stored name keeps the app's own title.
                if (!TextUtils.isEmpty(name)) {
                    itemInfo.title = name;
                }
                byte[] bytes = cursor.getBlob(cursor.getColumnIndex("icon"));
                // saveCacheEntry writes an empty blob when there is no icon, so zero length means
                // no custom icon. A blob that fails to decode is skipped as well.
                if (bytes != null && bytes.length != 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                            bytes.length);
                    if (bitmap != null) {
                        BitmapInfo.fromBitmap(bitmap)
                                .applyTo(itemInfo);
                        // The decoded bitmap is the stored full image, so the low-res flag is
                        // cleared.
                        itemInfo.usingLowResIcon = false;
                    }
                }
            }
        } catch (SQLException ignore) {
        }
        // Covers a row whose custom_tabs is NULL, such as one created only by setHidden or
        // saveCacheEntry.
        if (TextUtils.isEmpty(itemInfo.tabs)) {
            itemInfo.tabs = String.valueOf(0);
        }
    }

    /**
     * Reads custom_icon by id for a placed item, otherwise custom_data by component and user. Any
     * stored icon and non-empty name are laid over the cache entry. Any exception, including one
     * from a null target component, leaves the entry unchanged.
     */
    public synchronized void loadCacheEntry(ItemInfoWithIcon itemInfo, IconCache.CacheEntry entry) {
        Cursor cursor = null;
        try {
            if (isWorkspaceItem(itemInfo)) {
                cursor = dbHelper.queryIcons(null, "_id = ?", new String[]{String.valueOf(itemInfo.id)});
            } else {
                cursor = dbHelper.queryApps(null, "component = ? AND user = ?", new String[]{
                        itemInfo.getTargetComponent().flattenToString(), itemInfo.user.toString()});
            }
            if (cursor.moveToFirst()) {
                int iconIdx = cursor.getColumnIndex("icon");
                int nameIdx = cursor.getColumnIndex("name");
                byte[] bytes = cursor.getBlob(iconIdx);
                if (bytes != null && bytes.length != 0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        BitmapInfo.fromBitmap(bitmap).applyTo(entry);
                    }
                }
                String name = cursor.getString(nameIdx);
                if (!TextUtils.isEmpty(name)) {
                    entry.title = name;
                }
            }
        } catch (Exception e) {
        } finally {
            // The cursor is opened outside try-with-resources, so it is closed here on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes the component's rows for this user from both tables, then saves the shortcut action
     * list without any entry equal to this ComponentName. Entries of other types stay in the list.
     */
    public synchronized void removeComponent(ComponentName componentName, UserHandle user) {
        String[] strArray = {componentName.flattenToString(), user.toString()};
        try {
            dbHelper.getWritableDatabase().delete("custom_data", "component = ? AND user = ?", strArray);
            dbHelper.getWritableDatabase().delete("custom_icon", "component = ? AND user = ?", strArray);
        } catch (SQLException ignore) {
        }
        List orderedAction = ShortcutActions.getOrderedActions();
        // Matches are gathered first and removed after the loop. Removing from a standard list
        // while iterating it throws ConcurrentModificationException.
        List needRemove = new ArrayList<ComponentName>();
        for (Object obj : orderedAction) {
            if (obj instanceof ComponentName) {
                ComponentName secondAppKey = (ComponentName) obj;
                if (componentName.equals(secondAppKey)) {
                    needRemove.add(secondAppKey);
                }
            }
        }
        for (Object obj : needRemove) {
            orderedAction.remove(obj);
        }
        // The list is written back even when nothing matched.
        AppPrefs.getPrefs().setShortcutItems(orderedAction);
    }

    /**
     * Like removeComponent, but for every component of the package under this user, and it also
     * notifies the gesture manager.
     */
    public synchronized void removePackage(String packageName, UserHandle user) {
        // flattenToString gives "package/class", so the pattern "com.example/%" matches every
        // component of that package under this user; an underscore in the name matches only itself.
        String[] strArray = {packageName.replace("_", "\\_") + "/%", user.toString()};
        try {
            dbHelper.getWritableDatabase().delete("custom_data", "component LIKE ? ESCAPE '\\' AND user = ?", strArray);
            dbHelper.getWritableDatabase().delete("custom_icon", "component LIKE ? ESCAPE '\\' AND user = ?", strArray);
        } catch (SQLiteException ignore) {
        }
        List orderedAction = ShortcutActions.getOrderedActions();
        List needRemove = new ArrayList<ComponentName>();
        for (Object obj : orderedAction) {
            if (obj instanceof ComponentName) {
                ComponentName monitor = (ComponentName) obj;
                // The match is by package name alone, so every shortcut action for any component
                // of the package is dropped.
                if (TextUtils.equals(monitor.getPackageName(), packageName)) {
                    needRemove.add(monitor);
                }
            }
        }
        for (Object componentName : needRemove) {
            orderedAction.remove(componentName);
        }
        AppPrefs.getPrefs().setShortcutItems(orderedAction);
        GestureActionManager.getInstance().onPackageRemoved(packageName);
    }

    /**
     * Upserts only the hide column, stored as 1 or 0; the other customizations of the row are
     * kept.
     */
    public synchronized void setHidden(AppInfo itemInfo, boolean hide) {
        if (itemInfo == null || itemInfo.getTargetComponent() == null) {
            return;
        }
        ContentValues values = toContentValues(itemInfo);
        values.put("hide", hide);
        dbHelper.upsertApp(values, itemInfo);
    }

    /**
     * Stores the entry's icon as PNG bytes, or an empty blob when it has none, together with its
     * title. entry.title is dereferenced, so it must be set.
     */
    public synchronized void saveCacheEntry(ItemInfoWithIcon itemInfo, IconCache.CacheEntry entry) {
        if (itemInfo == null || itemInfo.getTargetComponent() == null) {
            return;
        }
        ContentValues values = toContentValues(itemInfo);
        if (entry.icon != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect.
            entry.icon.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            values.put("icon", bytes.toByteArray());
        } else {
            values.put("icon", new byte[0]);
        }
        values.put("name", entry.title.toString());

        // Placed items are keyed by their own id, so two placed copies of one app can hold
        // different icons and titles. Unplaced appearances share the component and user row.
        if (isWorkspaceItem(itemInfo)) {
            values.put("_id", itemInfo.id);
            dbHelper.upsertItem(values, itemInfo);
        } else {
            dbHelper.upsertApp(values, itemInfo);
        }

    }

    /**
     * Upserts only custom_tabs; applyCustomInfo turns a null or empty value back into "0".
     */
    public synchronized void setCustomTabs(AppInfo itemInfo, String tabs) {
        if (itemInfo == null || itemInfo.getTargetComponent() == null) {
            return;
        }
        ContentValues values = toContentValues(itemInfo);
        values.put("custom_tabs", tabs);
        dbHelper.upsertApp(values, itemInfo);
    }

}
