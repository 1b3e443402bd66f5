package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import res.LayoutIds;
import res.ViewIds;
import views.ViewFinder;

/**
 * View holder for the compact card layout. All eight child views are required, and the root must
 * be a CardView.
 */
public final class CompactCardBinding {
    private final CardView root;

    public final ImageView icon;

    public final LinearLayout header;

    public final TextView title;

    public final LinearLayout body;

    public final TextView subtitle;

    public final TextView summary;

    public final TextView detail;

    public final TextView action;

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
        this.icon = icon;
        this.header = header;
        this.title = title;
        this.body = body;
        this.subtitle = subtitle;
        this.summary = summary;
        this.detail = detail;
        this.action = action;
    }

    /**
     * Views are looked up in field order. The first missing id throws a NullPointerException with
     * its resource name, and nothing is bound partially.
     */
    public static CompactCardBinding bind(View view) {
        int id = ViewIds.icon;
        ImageView icon = ViewFinder.find(view, id);
        if (icon == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.header;
        LinearLayout header = ViewFinder.find(view, id);
        if (header == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.titleText;
        TextView title = ViewFinder.find(view, id);
        if (title == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.body;
        LinearLayout body = ViewFinder.find(view, id);
        if (body == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.subtitle;
        TextView subtitle = ViewFinder.find(view, id);
        if (subtitle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Summary uses ViewIds.summaryLine here, while the expanded card uses summaryText.
        id = ViewIds.summaryLine;
        TextView summary = ViewFinder.find(view, id);
        if (summary == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.detailText;
        TextView detail = ViewFinder.find(view, id);
        if (detail == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The action field is bound to ViewIds.button.
        id = ViewIds.button;
        TextView action = ViewFinder.find(view, id);
        if (action == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The passed view must itself be the CardView, or the cast throws.
        return new CompactCardBinding(
                    (CardView) view, icon, header, title, body,
                    subtitle, summary, detail, action);
    }

    public static CompactCardBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach by hand after inflating so bind always gets the card root rather than the parent.
        // parent must be non-null when attachToParent is true.
        View view = inflater.inflate(LayoutIds.cardCompact, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public CardView getRoot() {
        return root;
    }
}
