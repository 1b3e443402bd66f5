package com.android.launcher3.folder;

/**
 * Decides where and how large each item is drawn inside a folder icon's preview, given how many
 * items the folder holds.
 */
public interface FolderIconLayoutRule {

    /**
     * Computes the drawing parameters for a folder preview item.
     *
     * @param itemCount The number of items in the folder
     * @param currentItemPos The index of the item of interest
     * @param currentState The current drawing parameters of the item
     * @return The drawing parameters for the item of interest
     */
    PreviewItemDrawingParams computePreviewItemDrawingParams(
            int itemCount,
            int currentItemPos,
            PreviewItemDrawingParams currentState);

    void init(int maxScaleIconSize, float previewSize, boolean rtl);

    float getIconSize();
    
    float scaleForItem(int itemCount);
}
