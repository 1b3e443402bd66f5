package com.android.launcher3.popup;

import android.content.ComponentName;
import android.widget.PopupMenu;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Utilities;
import com.braronor.launcher.R;

/** The menu of an app icon, opened by a long press. */
public class PopupContainerWithArrow {

    /** Shows the menu of the icon's item (its app info) below the icon. */
    public static void showForIcon(BubbleTextView icon) {
        if (!(icon.getTag() instanceof ItemInfo)) {
            return;
        }
        ComponentName cn = ((ItemInfo) icon.getTag()).getTargetComponent();
        if (cn == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(icon.getContext(), icon);
        menu.getMenu().add(R.string.app_info).setOnMenuItemClickListener(item -> {
            Utilities.goSysSettings(icon.getContext(), cn.getPackageName());
            return true;
        });
        menu.show();
    }
}
