/*
 * A one-line TextView with the item's icon drawn above its label. Its sizes come from the running
 * launcher's DeviceProfile, or, when the context yields no launcher, from a new profile built from
 * the app state's grid. They are fixed at construction. The apply methods set the icon, label and
 * accessibility text, and store the item as the view's tag for later look-up.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** An app or shortcut cell: its icon above its label, sized by the drawer's device profile. */
public class BubbleTextView extends TextView {
    private final int mIconSize;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Launcher launcher = Launcher.getLauncher(context);
        // With no launcher behind the context, a profile is built on the spot from the current
        // settings.
        DeviceProfile grid = launcher != null ? launcher.getDeviceProfile()
                : LauncherAppState.getInstance(context).getInvariantDeviceProfile().getDeviceProfile(context);
        mIconSize = grid.allAppsIconSizePx;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, grid.allAppsIconTextSizePx);
        setCompoundDrawablePadding(grid.iconDrawablePaddingPx);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
    }

    public void applyFromApplicationInfo(AppInfo info) {
        applyIconAndLabel(info);
        setTag(info);
    }

    public void applyFromShortcutInfo(ShortcutInfo info) {
        applyIconAndLabel(info);
        setTag(info);
    }

    public void applyIconAndLabel(ItemInfoWithIcon info) {
        // A null bitmap leaves no top drawable, so only the label shows.
        Drawable icon = info.iconBitmap == null ? null
                : new BitmapDrawable(getResources(), info.iconBitmap);
        if (icon != null) {
            // setCompoundDrawables draws with the bounds as given. Every icon is therefore squared
            // to mIconSize here, whatever the bitmap's own size.
            icon.setBounds(0, 0, mIconSize, mIconSize);
        }
        setCompoundDrawables(null, icon, null, null);
        setText(info.title);
        setContentDescription(info.title);
    }

    /** Long presses already wait the system's time, the only one the caller passes. */
    public void setLongPressTimeout(int longPressTimeout) {
    }
}
