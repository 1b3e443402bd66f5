/*
 * Holds one analyzer row. The plain constructor serves rows that carry only a view type. The
 * ScanGroup constructor builds a card: each key of the group becomes a SlotInfo with a coloured
 * dot, a title, an app count and an optional note, and the key's packages are stored at the same
 * index. DetailView reads slots and packages side by side.
 */
package com.velvonor.module.app_analyzer.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

import com.braronor.launcher.R;

import java.util.ArrayList;
import java.util.List;

import app.util.AndroidVersions;
import nb.ScanGroup;

/**
 * One row of the analyzer list. The view type is -1 for the native ad, 0 for the header, 10000 and
 * up for a banner slot and 1 for a group's card, whose state is the group's kind + 1 and which has a
 * slot per key of the group, with the packages filed under it.
 */
class ListItem {
    /** The colours of the slots, in turn: the pie's slices and the dots of their rows. */
    static final int[] COLORS = {0xFF42A5F5, 0xFFFFA726, 0xFF66BB6A, 0xFFEF5350, 0xFFAB47BC,
            0xFF26C6DA, 0xFFFFEE58, 0xFF8D6E63};
    /** The card titles by state - 1, as SummaryViewHolder shows them. */
    private static final int[] TITLES = {R.string.cancelledTitle, R.string.queuedTitle,
            R.string.pausedTitle, R.string.failedTitle, R.string.doneTitle, R.string.runningTitle};

    final int viewType;
    int state;
    final List<SlotInfo> slots = new ArrayList<>();
    /**
     * packages.get(i) belongs to slots.get(i); the two lists always grow together.
     */
    final List<List<String>> packages = new ArrayList<>();

    ListItem(Context context, int viewType) {
        this.viewType = viewType;
    }

    ListItem(Context context, ScanGroup group) {
        viewType = 1;
        // state - 1 equals the kind, so getTitle maps kind 2 to state 3 and then to TITLES[2].
        state = group.getKind() + 1;
        List<Object> keys = group.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            List<String> apps = group.getPackages(keys.get(i));
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The colours repeat: with 8 of them, the ninth key gets the first colour again.
            dot.setColor(COLORS[i % COLORS.length]);
            SlotInfo slot = new SlotInfo();
            slot.icon = dot;
            slot.title = title(context, group.getKind(), keys.get(i));
            // The app count both picks the plural form and fills its number.
            slot.subtitle = context.getResources().getQuantityString(R.plurals.analyzer_apps, apps.size(), apps.size());
            slot.note = note(context, group.getKind(), keys.get(i));
            slots.add(slot);
            packages.add(apps);
        }
    }

    int getTitle() {
        return TITLES[state - 1];
    }

    /** Shows the card's detail in the container. */
    void showDetail(FrameLayout container, DetailView view) {
        view.bind(this);
        container.addView(view);
    }

    private static String title(Context context, int kind, Object key) {
        // A null key gives the unknown text for every kind, before any kind casts it.
        if (key == null) {
            return context.getString(R.string.unknown);
        }
        switch (kind) {
            case 0:
            case 1:
                int sdk = (Integer) key;
                // Kinds 0 and 1 key on an SDK level, with 0 meaning unknown; key 30 gives the
                // analyzer_api text with 30.
                return sdk == 0 ? context.getString(R.string.unknown) : context.getString(R.string.analyzer_api, sdk);
            case 2:
                // Kind 2 keys on the installer. The literal system has its own text; any other key
                // is a package name, shown by its label, or by the name itself when that package
                // is not installed.
                if ("system".equals(key)) {
                    return context.getString(R.string.appi_installer_system);
                }
                try {
                    PackageManager pm = context.getPackageManager();
                    return pm.getApplicationInfo((String) key, 0).loadLabel(pm).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    return (String) key;
                }
            case 3:
                // Kind 3 keys on a code: 1, 2 and 3 name an ABI, 0 means no native code, and any
                // other code is unknown.
                switch ((Integer) key) {
                    case 1:
                        return "arm64-v8a";
                    case 2:
                        return "armeabi-v7a";
                    case 3:
                        return "armeabi";
                    case 0:
                        return context.getString(R.string.appi_no_native_code);
                    default:
                        return context.getString(R.string.unknown);
                }
            case 5:
                int location = (Integer) key;
                String[] locations = context.getResources().getStringArray(R.array.analyzer_install_locations);
                // Kind 5 indexes the install-location names; an index outside the array shows the
                // other text.
                return location >= 0 && location < locations.length ? locations[location]
                        : context.getString(R.string.analyzer_other);
            default:
                // Kind 4 and any kind not listed show the key's own text.
                return key.toString();
        }
    }

    /** The Android version of an SDK key, the package name of an installer; none for the rest. */
    private static String note(Context context, int kind, Object key) {
        // Only kinds 0 and 1 with a positive SDK level get a version note.
        if (kind <= 1 && (Integer) key > 0) {
            return AndroidVersions.getVersionTitle(context, (Integer) key);
        }
        if (kind == 2 && key != null && !"system".equals(key)) {
            return (String) key;
        }
        return null;
    }
}
