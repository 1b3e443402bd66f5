/*
 * Builds one label and value row per call and appends it to the container. Tapping the row opens a
 * styled dialog titled "label: value" with the description, and long-pressing copies the value
 * under the label.
 */
package app.info;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvonor.lib.appinfo.AppInfoConfig;

import app.util.ClipboardUtils;

import com.braronor.launcher.R;

public abstract class InfoRows {
    public static void addRow(LayoutInflater inflater,
                              ViewGroup container,
                              int labelRes,
                              String value,
                              int descRes) {
        // Null or empty values add nothing, which is how callers leave unknown fields out.
        if (TextUtils.isEmpty(value)) return;
        // Inflated with attachToRoot false, then added explicitly below.
        View row = inflater.inflate(R.layout.info_row, container, false);
        ((TextView) row.findViewById(android.R.id.title)).setText(labelRes);
        ((TextView) row.findViewById(android.R.id.summary)).setText(value);
        container.addView(row);

        // onClick
        row.setOnClickListener(v -> {
            AlertDialog dialog = new AlertDialog.Builder(v.getContext())
                    .setTitle(v.getContext().getString(labelRes) + ": " + value)
                    .setMessage(v.getContext().getString(descRes))
                    .setNegativeButton(android.R.string.ok, null)
                    .show();
            AppInfoConfig.getHost().getStyle().styleDialog(dialog);
        });

        // onLongClick
        row.setOnLongClickListener(v -> {
            ClipboardUtils.copyWithLabel(
                    v.getContext(), v.getContext().getString(labelRes), value, true);
            // Returning true consumes the long press so the click dialog does not also open.
            return true;
        });
    }
}
