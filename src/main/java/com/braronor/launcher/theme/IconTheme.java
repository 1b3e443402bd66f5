/*
 * Reads an installed icon pack's resources so the launcher can theme app icons. The constructor
 * opens the pack with createPackageContext and parses its appfilter XML once into
 * component-to-drawable names, back and front layer lists, a mask name and a scale factor;
 * getIconFor, fillRandomIcons and scaleMask then resolve those names to drawables, caching them by
 * name. getDrawables and getUniqueDrawables build icon lists lazily under the object's lock. A
 * shared instance follows the pack chosen in AppPrefs, and forPackage builds an uncached one. When
 * the pack cannot be opened, resources stays null and each lookup gives null or an empty list.
 */
package com.braronor.launcher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.braronor.launcher.base.LauncherApp;

import prefs.AppPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class IconTheme {
    /**
     * Names of background layers from iconback attributes, picked at random by fillRandomIcons.
     */
    private List backIcons = new ArrayList();
    private String maskName;
    private String packageName;
    public float scale = 1.0f;
    /**
     * Overlay names from iconupon, paired with backIcons by index in fillRandomIcons.
     */
    private List frontIcons = new ArrayList();
    /**
     * Maps a component string, exactly as written in appfilter, to a drawable resource name.
     */
    private Map componentDrawables = new HashMap();
    /**
     * Only drawables that loaded are stored, so a missing name is looked up again on every call.
     */
    private Map drawableCache = new HashMap();
    private Random random = new Random();
    private List iconList = new ArrayList();
    private List uniqueIconList = new ArrayList();
    private Resources resources;
    private final Context app = LauncherApp.getInstance();
    /**
     * Built when the class loads, from the pack chosen at that time; getInstance replaces it when
     * the choice changes.
     */
    private static IconTheme instance = new IconTheme(AppPrefs.getPrefs().getIconPack());

    private IconTheme(String packageName) {
        this.packageName = packageName;
        try {
            // Any failure here, such as a pack that is not installed, ends in the catch-all below
            // with resources still null.
            resources = LauncherApp.getInstance().createPackageContext(packageName, 0).getResources();
            XmlPullParser openXml = openXml("appfilter");
            if (openXml == null) {
                return;
            }
            int next;
            do {
                // Event codes follow XmlPullParser: 1 ends the document, 3 closes a tag and 0
                // starts the document, so the name checks see start tags and text, and text has no
                // name to match.
                next = openXml.next();
                if (next != 1) {
                    if (next != 3 && next != 0) {
                        String name = openXml.getName();
                        if ("scale".equals(name)) {
                            try {
                                // A missing factor, or one that cannot be parsed, resets scale to 1.0.
                                scale = Float.parseFloat(openXml.getAttributeValue(null, "factor"));
                            } catch (NumberFormatException | NullPointerException unused) {
                                scale = 1.0f;
                            }
                        } else {
                            if ("iconback".equals(name)) {
                                int attributeCount = openXml.getAttributeCount();
                                // Every attribute value is kept, so an iconback tag with img1="a"
                                // and img2="b" adds both "a" and "b".
                                for (int i = 0; i < attributeCount; i++) {
                                    backIcons.add(openXml.getAttributeValue(i));
                                }
                            } else if ("item".equals(name) || "calendar".equals(name)) {
                                // Entries lacking either a drawable or a component are skipped,
                                // and a repeated component keeps its last drawable.
                                String attributeValue = openXml.getAttributeValue(null, "drawable");
                                if (!TextUtils.isEmpty(attributeValue)) {
                                    String attributeValue2 = openXml.getAttributeValue(null, "component");
                                    if (!TextUtils.isEmpty(attributeValue2)) {
                                        componentDrawables.put(attributeValue2, attributeValue);
                                    }
                                }
                            } else if ("iconupon".equals(name)) {
                                int attributeCount2 = openXml.getAttributeCount();
                                for (int i2 = 0; i2 < attributeCount2; i2++) {
                                    frontIcons.add(openXml.getAttributeValue(i2));
                                }
                            } else if ("iconmask".equals(name)) {
                                int attributeCount3 = openXml.getAttributeCount();
                                // Only the last attribute survives: img1="m1" img2="m2" leaves
                                // maskName as "m2".
                                for (int i3 = 0; i3 < attributeCount3; i3++) {
                                    maskName = openXml.getAttributeValue(i3);
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
            } while (next != 1);
        } catch (Exception unused2) {
        }
    }

    /**
     * Static bridge that lets ThemeIcon reach the private loader; it uses the given theme's
     * resources, not the icon's packageName.
     */
    static Drawable resolveDrawable(IconTheme iconTheme, int i) {
        return iconTheme.loadResourceDrawable(i);
    }

    /**
     * Returns a fresh theme each call without touching the shared instance, so the pack is opened
     * and parsed again every time.
     */
    public static IconTheme forPackage(String packageName) {
        return new IconTheme(packageName);
    }

    public static IconTheme getInstance() {
        // Built again for a new application or another chosen pack, as the restart after a pack
        // change would.
        if (instance.app != LauncherApp.getInstance()
                || !TextUtils.equals(instance.packageName, AppPrefs.getPrefs().getIconPack())) {
            instance = new IconTheme(AppPrefs.getPrefs().getIconPack());
        }
        return instance;
    }

    /**
     * Returns null when the package is not installed or the id is missing in it.
     */
    public static Drawable getPackageDrawable(String packageName, int resId) {
        try {
            return LauncherApp.getInstance().createPackageContext(packageName, 0).getDrawable(resId);
        } catch (PackageManager.NameNotFoundException unused) {
            return null;
        } catch (Resources.NotFoundException unused2) {
            return null;
        }
    }

    private Drawable loadResourceDrawable(int i) {
        Resources resources = this.resources;
        Drawable drawable = null;
        if (resources == null) {
            return null;
        }
        try {
            drawable = resources.getDrawable(i);
        } catch (Resources.NotFoundException unused) {
        }
        return drawable;
    }

    private Drawable loadDrawable(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (this.resources == null) {
            return null;
        }
        Drawable drawable = (Drawable) this.drawableCache.get(str);
        if (drawable != null) {
            return drawable;
        }
        // getIdentifier yields 0 for an unknown name, and loading id 0 throws NotFoundException,
        // which loadResourceDrawable turns into null.
        Drawable loadResourceDrawable = loadResourceDrawable(this.resources.getIdentifier(str, "drawable", this.packageName));
        if (loadResourceDrawable != null) {
            this.drawableCache.put(str, loadResourceDrawable);
        }
        return loadResourceDrawable;
    }

    private XmlPullParser openXml(String str) {
        XmlPullParser xml;
        try {
            Resources resources = this.resources;
            // A compiled res/xml entry is tried first; when getIdentifier returns 0, getXml throws
            // and the code falls back to an assets file named like "appfilter.xml".
            int identifier = resources.getIdentifier(str, "xml", this.packageName);
            xml = resources.getXml(identifier);
        } catch (Resources.NotFoundException unused) {
            xml = null;
        }
        if (xml != null) {
            return xml;
        }
        try {
            xml = XmlPullParserFactory.newInstance().newPullParser();
            xml.setInput(this.resources.getAssets().open(str + ".xml"), "utf-8");
            return xml;
        } catch (XmlPullParserException e) {
            return xml;
        } catch (IOException e2) {
            return xml;
        }
    }

    /**
     * Lists activities that answer MAIN with the icon-pack theme category, leaving out results
     * that carry no activity info.
     */
    public static List getLauncherActivities() {
        Context launcher = LauncherApp.getInstance();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("com.anddoes.launcher.THEME");
        List<ResolveInfo> queryIntentActivities = launcher.getPackageManager().queryIntentActivities(intent, 0);
        ArrayList arrayList = new ArrayList();
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                arrayList.add(activityInfo);
            }
        }
        return arrayList;
    }

    /**
     * The list is filled once and then returned as is; if parsing found nothing it stays empty,
     * and the next call parses again.
     */
    public synchronized List<ThemeIcon> getDrawables() {
        if (resources == null) {
            return iconList;
        }
        if (!iconList.isEmpty()) {
            return iconList;
        }
        XmlPullParser openXml = openXml("drawable");
        if (openXml == null) {
            return iconList;
        }
        while (true) {
            try {
                int next = openXml.next();
                if (next != 1) {
                    if (next != 3 && next != 0 && "item".equals(openXml.getName())) {
                        String name = openXml.getAttributeValue(null, "drawable");
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        } else {
                            // Names that do not resolve to a drawable are skipped, so the list can
                            // be shorter than the number of items.
                            int identifier = resources.getIdentifier(name, "drawable", packageName);
                            if (identifier == 0) {
                                continue;
                            } else {
                                try {
                                    iconList.add(new ThemeIcon(identifier, packageName, null));
                                } catch (Resources.NotFoundException unused) {
                                }
                            }
                        }
                    }
                } else {
                    return iconList;
                }
            } catch (IOException unused2) {
                return iconList;
            } catch (XmlPullParserException unused3) {
                return iconList;
            }
        }
    }

    public synchronized List<ThemeIcon> getUniqueDrawables() {
        if (!uniqueIconList.isEmpty()) {
            return uniqueIconList;
        }
        if (this.resources == null) {
            return uniqueIconList;
        }
        Map map = this.componentDrawables;
        if (map != null && !map.isEmpty()) {
            // The HashSet drops drawable names shared by several components, so each icon appears
            // once; their order is not defined.
            for (String name : new HashSet<String>(this.componentDrawables.values())) {
                int identifier = resources.getIdentifier(name, "drawable", packageName);
                if (identifier != 0) {
                    try {
                        uniqueIconList.add(new ThemeIcon(identifier, packageName, null));
                    } catch (Resources.NotFoundException unused) {
                    }
                }
            }
            return uniqueIconList;
        }
        return uniqueIconList;
    }

    public Drawable getIconFor(ComponentName componentName) {
        Resources resources = this.resources;
        if (resources == null) {
            return null;
        }
        Map map = this.componentDrawables;
        if (map == null) {
            return null;
        }
        // The key is ComponentName.toString(), so appfilter components must match that form
        // exactly; an unmapped component gives a null name and so a null result.
        return loadDrawable((String) map.get(componentName.toString()));
    }

    public void fillRandomIcons(Drawable[] drawableArr) {
        if (this.backIcons.isEmpty()) {
            return;
        }
        if (this.resources == null) {
            return;
        }
        // Example: with three back names and one front name, index 2 fills slot 0 with back[2] and
        // slot 1 with front[0], since 2 is past the front list. The array needs at least two
        // slots, a name that fails to load leaves null in its slot, and an empty back list leaves
        // the array untouched.
        int nextInt = this.random.nextInt(this.backIcons.size());
        drawableArr[0] = loadDrawable((String) this.backIcons.get(nextInt));
        if (nextInt < this.frontIcons.size()) {
            drawableArr[1] = loadDrawable((String) this.frontIcons.get(nextInt));
        } else if (!this.frontIcons.isEmpty()) {
            drawableArr[1] = loadDrawable((String) this.frontIcons.get(0));
        }
    }

    public Bitmap scaleMask(int i, int i2) {
        if (this.resources == null) {
            return null;
        }
        Drawable loadDrawable = loadDrawable(this.maskName);
        if (loadDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) loadDrawable).getBitmap();
            Matrix matrix = new Matrix();
            // Each axis scales on its own: a 192 by 192 mask asked for 96 by 144 gets factors 0.5
            // and 0.75, and createBitmap filters while scaling. A mask that is not a bitmap gives
            // null.
            matrix.setScale((i * 1.0f) / bitmap.getWidth(), (i2 * 1.0f) / bitmap.getHeight());
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return null;
    }

    public boolean isExternalTheme() {
        // True only when the pack loaded and the chosen pack is not this app's own package.
        return this.resources != null && !TextUtils.equals(AppPrefs.getPrefs().getIconPack(), LauncherApp.getInstance().getPackageName());
    }

    /**
     * One pack icon named by resource id and package; both builders here leave drawable null, and
     * loadDrawable returns a drawable without storing it.
     */
    public static class ThemeIcon {
        public Drawable drawable;
        public String packageName;
        public int resId;

        ThemeIcon(int i, String str, Drawable drawable) {
            this.resId = i;
            this.packageName = str;
            this.drawable = drawable;
        }

        public Drawable loadDrawable(IconTheme iconTheme) {
            return IconTheme.resolveDrawable(iconTheme, this.resId);
        }
    }
}
