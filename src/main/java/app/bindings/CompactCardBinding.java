/*
 * Wraps an inflated compact card layout so callers reach its child views through typed fields
 * instead of repeated lookups. inflate creates the layout from R.layout.card_compact and hands it
 * to bind. bind finds eight children by id, checks each for null and then calls the private
 * constructor, with the root itself required to be a CardView. Fields are final, so a binding
 * stays tied to the view it was built from.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.braronor.launcher.R;

public final class CompactCardBinding {
    private final CardView root;

    public final ImageView expandIcon;

    public final LinearLayout header;

    public final TextView name;

    public final LinearLayout details;

    public final TextView label;

    public final TextView permission;

    public final TextView exported;

    public final TextView widgetLabel;

    /**
     * Parameters are named after the lookups in bind and fields after their use on the card. So
     * icon becomes expandIcon, title becomes name, body becomes details, subtitle becomes label,
     * summary becomes permission, detail becomes exported and action becomes widgetLabel.
     */
    private CompactCardBinding(
            CardView root,
            ImageView icon,
            LinearLayout header,
            TextView title,
            LinearLayout body,
            TextView subtitle,
            TextView summary,
            TextView detail,
            TextView action) {
        this.root = root;
        this.expandIcon = icon;
        this.header = header;
        this.name = title;
        this.details = body;
        this.label = subtitle;
        this.permission = summary;
        this.exported = detail;
        this.widgetLabel = action;
    }

    /**
     * Lookups run in a fixed order, and the first id not found under view stops the bind with a
     * NullPointerException whose message carries the resource name from getResourceName. A root
     * that is not a CardView fails later, at the cast, with ClassCastException.
     */
    public static CompactCardBinding bind(View view) {
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.header;
        LinearLayout header = ViewBindings.findChildViewById(view, id);
        if (header == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.titleText;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.body;
        LinearLayout body = ViewBindings.findChildViewById(view, id);
        if (body == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.subtitle;
        TextView subtitle = ViewBindings.findChildViewById(view, id);
        if (subtitle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Summary uses R.id.summaryLine here, while the expanded card uses summaryText.
        id = R.id.summaryLine;
        TextView summary = ViewBindings.findChildViewById(view, id);
        if (summary == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.detailText;
        TextView detail = ViewBindings.findChildViewById(view, id);
        if (detail == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The widgetLabel field is bound to R.id.button.
        id = R.id.button;
        TextView action = ViewBindings.findChildViewById(view, id);
        if (action == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Argument order must match the constructor's parameter order. Swapping two TextViews
        // would still compile and would bind the wrong view to a field.
        return new CompactCardBinding(
                    (CardView) view, icon, header, title, body,
                    subtitle, summary, detail, action);
    }

    public static CompactCardBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation passes false so the inflater does not attach the view itself. The view is
        // added by hand only when attachToParent is true, and parent must then be non-null.
        View view = inflater.inflate(R.layout.card_compact, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public CardView getRoot() {
        return root;
    }
}
