/*
 * Builds an AppInfo2 for one installed package by fetching its PackageInfo once with packageFlags
 * and filling numbered page slots from it. Slot 0 gets the basic info from BasicAppInfoReader, and
 * slot 1 gets the certificate page from SignatureInfoReader when it returns one. Slots 2 to 9 are
 * set only when their source array or list is non-empty, so an absent slot means no data.
 * Component lists are sorted by their items' natural order, native libraries come from
 * NativeLibInfoProvider, and requested permissions are resolved through PermissionInfoProvider and
 * ordered by rank. A failed package lookup yields an AppInfo2 with no pages.
 */
package com.velvonor.lib.appinfo.provider;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import app.info.ActivityList;
import app.info.ActivitiesPage;
import app.info.AppInfo2;
import app.info.AppInfoPage;
import app.info.BuildInfoPage;
import app.info.DetailPage;
import app.info.LibraryPage;
import app.info.PermissionsPage;
import app.info.ProvidersPage;
import app.info.ReceiverPage;
import app.info.ServicePage;

import app.util.AppFlags;

import com.velvonor.lib.appinfo.AppInfoConfig;

import core.AppFormatUtils;
import com.braronor.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AppInfoLoader {

    /**
     * Requests every component kind, configurations, permissions and meta-data in one call. The
     * signing flag is chosen so that the field SignatureInfoReader reads is filled: signingInfo on
     * API 28 and later, signatures before it. The choice is keyed here by AppFlags.atLeastP.
     */
    private static final int packageFlags =
            PackageManager.GET_CONFIGURATIONS
                    | PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_PROVIDERS
                    | PackageManager.GET_RECEIVERS
                    | PackageManager.GET_SERVICES
                    | PackageManager.GET_PERMISSIONS
                    | PackageManager.GET_META_DATA
                    | (AppFlags.atLeastP
                            ? PackageManager.GET_SIGNING_CERTIFICATES
                            : PackageManager.GET_SIGNATURES);

    public static AppInfo2 loadAppInfo(Context context, String packageName) {
        AppInfo2 appInfo = new AppInfo2();
        PackageManager pm = context.getPackageManager();
        PackageInfo pk = null;
        // getPackageInfo throws when the package is not installed or cannot be read; the caller
        // then gets the fresh AppInfo2 with no pages rather than an exception.
        try {
            pk = pm.getPackageInfo(packageName, packageFlags);
        } catch (Exception e) {
            return appInfo;
        }
        BuildInfoPage basicInfo = BasicAppInfoReader.readBasicInfo(pk, pm);
        appInfo.setPage(0, basicInfo);
        // A null result, from no signers or an unparsable certificate, leaves slot 1 unset.
        AppInfoPage signature = SignatureInfoReader.readSignature(pk);
        if (signature != null) {
            appInfo.setPage(1, signature);
        }
        if (pk.activities != null && pk.activities.length > 0) {
            ActivityList activityList = new ActivityList();
            List maps = new ArrayList<>();
            for (ActivityInfo activityInfo : pk.activities) {
                maps.add(new ActivityList.ActivityEntry(activityInfo));
            }
            // Sorts by the entries' own natural ordering, so the element type must be Comparable.
            Collections.sort(maps);
            activityList.entries = maps;
            appInfo.setPage(2, activityList);
        }
        if (pk.services != null && pk.services.length > 0) {
            ServicePage servicePage = new ServicePage();
            List list = new ArrayList<>();
            for (ServiceInfo serviceInfo : pk.services) {
                // A label that throws while loading is replaced by the placeholder "N/A", so one
                // bad component does not drop the whole page.
                CharSequence name = "N/A";
                try {
                    name = serviceInfo.loadLabel(pm);
                } catch (Throwable ignored) {
                }
                list.add(new ServicePage.ServiceEntry(serviceInfo, name));
            }
            Collections.sort(list);
            servicePage.services = list;
            appInfo.setPage(3, servicePage);
        }
        if (pk.providers != null && pk.providers.length > 0) {
            ProvidersPage providersPage = new ProvidersPage();
            List maps = new ArrayList<>();
            for (ProviderInfo providerInfo : pk.providers) {
                maps.add(new ProvidersPage.ProviderItem(providerInfo));
            }
            Collections.sort(maps);
            providersPage.providers = maps;
            appInfo.setPage(4, providersPage);
        }
        if (pk.receivers != null && pk.receivers.length > 0) {
            ActivitiesPage activitiesPage = new ActivitiesPage();
            List list = new ArrayList<>();
            for (ActivityInfo activityInfo : pk.receivers) {
                // Receivers use the same "N/A" label fallback and go into slot 5.
                CharSequence name = "N/A";
                try {
                    name = activityInfo.loadLabel(pm);
                } catch (Throwable ignored) {
                }
                list.add(new ActivitiesPage.ActivityItem(activityInfo, name));
            }
            Collections.sort(list);
            activitiesPage.activities = list;
            appInfo.setPage(5, activitiesPage);
        }
        // A new provider, which parses its JSON asset in its constructor, is built on each call;
        // an empty result leaves slot 6 unset.
        List nativeLibs = new NativeLibInfoProvider(context).getNativeLibs(pk);
        if (!nativeLibs.isEmpty()) {
            LibraryPage libraryPage = new LibraryPage();
            libraryPage.items = nativeLibs;
            appInfo.setPage(6, libraryPage);
        }
        if (pk.reqFeatures != null && pk.reqFeatures.length > 0) {
            DetailPage detailPage = new DetailPage();
            List list = new ArrayList<>();
            for (FeatureInfo featureInfo : pk.reqFeatures) {
                DetailPage.DetailItem detailItem = new DetailPage.DetailItem();
                // A requirement without a name is an OpenGL ES version entry, so its value becomes
                // the version text, for example "OpenGL ES 3.0".
                detailItem.value =
                        !TextUtils.isEmpty(featureInfo.name)
                                ? featureInfo.name
                                : ("OpenGL ES " + featureInfo.getGlEsVersion());
                // expanded marks features flagged FLAG_REQUIRED; the others are optional. Feature
                // order is kept as declared, unlike the sorted pages.
                detailItem.expanded = AppFormatUtils.hasFlag(featureInfo.flags, FeatureInfo.FLAG_REQUIRED);
                list.add(detailItem);
            }
            detailPage.items = list;
            appInfo.setPage(7, detailPage);
        }
        if (pk.permissions != null && pk.permissions.length > 0) {
            PermissionsPage permissionsPage = new PermissionsPage();
            List list = new ArrayList<>();
            for (PermissionInfo permissionInfo : pk.permissions) {
                PermissionsPage.PermissionItem permissionItem =
                        new PermissionsPage.PermissionItem(permissionInfo);
                // loadDescription can return null, which leaves valueText unset; the label is
                // always set.
                CharSequence description = permissionInfo.loadDescription(pm);
                if (description != null) {
                    permissionItem.valueText = description.toString();
                }
                permissionItem.labelText = permissionInfo.loadLabel(pm).toString();
                list.add(permissionItem);
            }
            permissionsPage.items = list;
            appInfo.setPage(8, permissionsPage);
        }
        if (pk.requestedPermissions != null && pk.requestedPermissions.length > 0) {
            ReceiverPage receiverPage = new ReceiverPage();
            receiverPage.title = pk.packageName;
            List list = new ArrayList<>();
            // One provider serves all requested names, and each ReceiverItem it returns then has
            // its title replaced with flag text.
            PermissionInfoProvider infoProvider = new PermissionInfoProvider(context);
            for (int i = 0; i < pk.requestedPermissions.length; i++) {
                ReceiverPage.ReceiverItem requestedItem =
                        infoProvider.getPermissionInfo(pk.requestedPermissions[i]);
                // Flags are matched to names by index, so a missing or shorter flags array falls
                // back to the flags-unavailable string rather than reading out of bounds.
                if (pk.requestedPermissionsFlags != null && i < pk.requestedPermissionsFlags.length) {
                    requestedItem.title = AppFormatUtils.describePermissionFlags(pk.requestedPermissionsFlags[i]);
                } else {
                    requestedItem.title =
                            AppInfoConfig.getContext().getString(R.string.appi_flags_unavailable);
                }
                list.add(requestedItem);
            }
            // items is the same list object, so the sort below is seen through it.
            receiverPage.items = list;
            Collections.sort(list, new Comparator() {
                        // Ranks by summary text: an empty summary is 1, one that
                        // AppFormatUtils.isDangerous accepts is 3, and anything else is 2.
                        private int permissionRank(String desc) {
                            if (TextUtils.isEmpty(desc)) return 1;
                            if (AppFormatUtils.isDangerous(desc)) return 3;
                            return 2;
                        }

                        public int compareItems(
                                ReceiverPage.ReceiverItem a,
                                ReceiverPage.ReceiverItem b) {
                            // The negated compare puts higher ranks first: dangerous, then other,
                            // then empty summaries. Equal ranks keep their request order because
                            // Collections.sort is stable.
                            return -Integer.compare(permissionRank(a.summary), permissionRank(b.summary));
                        }

                        @Override
                        public int compare(Object o, Object o1) {
                            return compareItems((ReceiverPage.ReceiverItem) o, (ReceiverPage.ReceiverItem) o1);
                        }
                    });
            appInfo.setPage(9, receiverPage);
        }
        return appInfo;
    }
}
