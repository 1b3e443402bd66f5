/*
 * Builds a description record for an Android permission name from two sources: a bundled JSON
 * asset that maps each permission to a list of strings, and a string resource looked up by name.
 * The constructor parses the asset once. getPermissionInfo joins that permission's asset strings
 * into the summary and puts the resource text in the note. isDescribed tells whether a record's
 * summary is present and passes AppFormatUtils.isValid.
 */
package com.velvonor.lib.appinfo.provider;

import android.content.Context;
import android.text.TextUtils;

import core.AppFormatUtils;
import app.info.ReceiverPage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PermissionInfoProvider {
    private final Context context;
    /**
     * Stays null when the asset can't be opened or parsed; getPermissionInfo then fills only the
     * name and the note.
     */
    private Map permissionData;

    public PermissionInfoProvider(Context context) {
        this.context = context;
        try (InputStream s = context.getAssets().open("appi_permission_data_assets.json");
             InputStreamReader reader = new InputStreamReader(s)) {
            Gson parser = new Gson();
            permissionData = parser.fromJson(reader,
                    new TypeToken<Map<String, List<String>>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDescribed(ReceiverPage.ReceiverItem content) {
        return content != null && !TextUtils.isEmpty(content.summary)
                && AppFormatUtils.isValid(content.summary);
    }

    public ReceiverPage.ReceiverItem getPermissionInfo(String permission) {
        ReceiverPage.ReceiverItem entity = new ReceiverPage.ReceiverItem();
        entity.name = permission;

        if (permissionData != null && permissionData.containsKey(permission)) {
            List result = (List) permissionData.get(permission);
            // The entries are joined with " | ", so ["a", "b"] becomes "a | b"; a missing or empty
            // list leaves the summary unset.
            if (result != null && !result.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                builder.append((String) result.get(0));
                for (int i = 1; i < result.size(); i++) {
                    builder.append(" | ");
                    builder.append((String) result.get(i));
                }
                entity.summary = builder.toString();
            }
        }

        if (context != null) {
            // The description string resource is named after the last segment of the permission name
            String[] parts = permission.split("\\.");
            // For example, "android.permission.CAMERA" gives the key
            // "appi_permission_desc_camera". A name made only of dots splits into no parts, which
            // this check skips.
            if (parts.length > 0) {
                String key = "appi_permission_desc_" + parts[parts.length - 1].toLowerCase(Locale.ROOT);
                int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
                // getIdentifier returns 0 when no string resource has that name, and the note is
                // then left unset.
                if (resId != 0) {
                    entity.note = context.getString(resId);
                }
            }
        }
        return entity;
    }
}
