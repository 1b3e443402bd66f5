/*
 * Holds the home screen's page list, seeded with page id 0 at construction, and answers every
 * folder query with false.
 */
package com.android.launcher3.model;

import com.android.launcher3.util.IntArray;

/** What the home screen holds besides the apps: its pages. */
public class BgDataModel {
    /** Ids of the home pages; the home screen has the one page. */
    public final IntArray workspaceScreens = new IntArray();

    public BgDataModel() {
        workspaceScreens.add(0);
    }

    /** The model holds no folders, so no container id is one. */
    public boolean isFolderId(long id) {
        return false;
    }
}
