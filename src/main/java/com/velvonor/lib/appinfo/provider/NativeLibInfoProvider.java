/*
 * Lists the native libraries of a package and labels known ones from a bundled JSON asset. The
 * constructor parses the asset into exact-name and regex entries, plus label-keyed icon and
 * website maps. getNativeLibs then gathers .so names from the extracted library directory and from
 * the APK, attaches label, link and icon from those maps, and sorts the result. Icon resource ids
 * are resolved lazily and cached per label inside one instance.
 */
package com.velvonor.lib.appinfo.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.info.LibraryPage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibInfoProvider {

    /**
     * Maps an exact library file name to its entry; a later duplicate name replaces an earlier
     * one.
     */
    private final Map infosByName = new HashMap<>();
    /**
     * Regex entries, tried in asset order; the first full match wins.
     */
    private final List<LocalNativeLibInfo> regexInfos = new ArrayList<>();
    /**
     * Icons, websites and resolved ids are keyed by label, not by library name. Entries sharing a
     * label therefore share them, and the last one loaded wins.
     */
    private final Map iconNames = new HashMap<>();
    /**
     * Only non-zero resource ids are stored, so a failed lookup is repeated for the next library
     * with that label.
     */
    private final Map iconResIds = new HashMap<>();
    private final Map websites = new HashMap<>();

    private final Context context;

    @Keep
    public static class LocalNativeLibInfo {
        String name;
        String label;
        String icon;
        String website;
        boolean isRegex;

        private transient Pattern mPattern;

        /**
         * mPattern is transient, so Gson neither reads nor writes it. The name is compiled once on
         * first use, and non-regex entries get null.
         */
        Pattern getPattern() {
            if (!isRegex) return null;
            if (mPattern == null) {
                mPattern = Pattern.compile(name);
            }
            return mPattern;
        }
    }

    public NativeLibInfoProvider(Context context) {
        this.context = context;
        // A missing or malformed asset is printed and leaves every map empty, so no library gets a
        // label.
        try (InputStream is =
                     context.getAssets().open("appi_native_lib_data_assets.json");
             InputStreamReader isr = new InputStreamReader(is)) {
            Gson parser = new Gson();
            List<LocalNativeLibInfo> localList = parser.fromJson(
                            isr, new TypeToken<List<LocalNativeLibInfo>>() {}.getType());
            if (localList == null) return;
            for (LocalNativeLibInfo item : localList) {
                if (item.isRegex) {
                    regexInfos.add(item);
                } else {
                    infosByName.put(item.name, item);
                }

                if (!TextUtils.isEmpty(item.icon)) {
                    iconNames.put(item.label, item.icon);
                }

                if (!TextUtils.isEmpty(item.website)) {
                    websites.put(item.label, item.website);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyLibInfo(List<LibraryPage.LibraryItem> libs) {
        for (LibraryPage.LibraryItem lib : libs) {
            LocalNativeLibInfo info = null;
            // An exact name match takes precedence over any regex.
            LocalNativeLibInfo localNativeLibInfo = (LocalNativeLibInfo) infosByName.get(lib.title);
            if (localNativeLibInfo != null) {
                info = localNativeLibInfo;
            } else {
                for (LocalNativeLibInfo item : regexInfos) {
                    if (item.getPattern() != null && item.getPattern().matcher(lib.title).matches()) {
                        info = item;
                        break;
                    }
                }
            }
            if (info != null) {
                lib.subtitle = info.label;
                // link stays null when the label has no website.
                lib.link = (String) websites.get(lib.subtitle);
                Integer cachedIconRes =
                        (Integer) iconResIds.get(lib.subtitle);
                if (cachedIconRes == null) {
                    String iconName = (String) iconNames.get(lib.subtitle);
                    if (!TextUtils.isEmpty(iconName)) {
                        String drawableName =
                                "appi_native_lib_icon_" + iconName;
                        // Looks up a drawable named by the prefix plus the icon name in this app's
                        // own package; a result of 0 means no such drawable exists.
                        int resId =
                                context.getResources()
                                        .getIdentifier(drawableName, "drawable", context.getPackageName());
                        if (resId != 0) {
                            cachedIconRes = Integer.valueOf(resId);
                            iconResIds.put(lib.subtitle, cachedIconRes);
                        }
                    }
                }
                if (cachedIconRes != null) {
                    lib.iconRes = cachedIconRes.intValue();
                }
            }
        }
    }

    /**
     * Records each file in nativeLibraryDir with its on-disk length. listFiles returns null when
     * the directory is missing or unreadable, which ends the scan.
     */
    private void collectNativeLibs(PackageInfo pk, HashSet seen, List libs) {
        if (pk.applicationInfo == null
                || TextUtils.isEmpty(pk.applicationInfo.nativeLibraryDir)) return;
        File[] files = new File(pk.applicationInfo.nativeLibraryDir).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (!seen.contains(file.getName())) {
                seen.add(file.getName());
                libs.add(
                        new LibraryPage.LibraryItem(file.getName(), file.length()));
            }
        }
    }

    /**
     * Runs after the directory scan, so a name already found there is not added again from the
     * APK.
     */
    private void collectApkLibs(PackageInfo pk, HashSet seen, List libs) {
        if (pk.applicationInfo == null || TextUtils.isEmpty(pk.applicationInfo.sourceDir)) return;
        try (ZipFile zip =
                new ZipFile(new File(pk.applicationInfo.sourceDir))) {
            Enumeration entries =
                    zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Only the last path segment is kept, so lib/arm64-v8a/libfoo.so becomes
                // libfoo.so. The same library under several ABIs is listed once, from the first
                // entry in zip order.
                String[] parts = entry.getName().split("/");
                String name = parts[parts.length - 1];
                if (!name.endsWith(".so") || seen.contains(name)) continue;
                seen.add(name);
                // getSize can be -1 when the entry does not record its size.
                libs.add(new LibraryPage.LibraryItem(name, entry.getSize()));
            }
        } catch (Exception e) {
            // A zip failure is printed, and the libraries gathered so far are still returned.
            e.printStackTrace();
        }
    }

    private static int compareByIconDesc(
            LibraryPage.LibraryItem a,
            LibraryPage.LibraryItem b) {
        // Only whether there is an icon counts, so the name order holds within each group.
        return -Boolean.compare(a.iconRes != -1, b.iconRes != -1);
    }

    private static int compareByName(
            LibraryPage.LibraryItem a,
            LibraryPage.LibraryItem b) {
        // The comparison ignores case, so libA.so and liba.so compare equal and keep their prior
        // order.
        return a.title.compareToIgnoreCase(b.title);
    }

    public List getNativeLibs(PackageInfo pk) {
        List<LibraryPage.LibraryItem> libs = new ArrayList<>();
        HashSet seen = new HashSet<>();
        collectNativeLibs(pk, seen, libs);
        collectApkLibs(pk, seen, libs);
        applyLibInfo(libs);
        // stable sorts: entries with an icon first, ordered by name within each group
        Collections.sort(libs, NativeLibInfoProvider::compareByName);
        Collections.sort(libs, NativeLibInfoProvider::compareByIconDesc);
        return libs;
    }
}
