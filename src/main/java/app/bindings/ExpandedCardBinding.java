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
 * View holder for the expanded card layout. Every child view is required, and the root must be a
 * CardView.
 */
public final class ExpandedCardBinding {
    private final CardView root;

    public final ImageView icon;

    public final LinearLayout header;

    public final LinearLayout body;

    public final TextView title;

    public final TextView caption;

    public final TextView summary;

    public final TextView detail;

    public final TextView action;

    public final LinearLayout footer;

    private ExpandedCardBinding(
            CardView root,
            ImageView icon,
            LinearLayout header,
            LinearLayout body,
            TextView title,
            TextView caption,
            TextView summary,
            TextView detail,
            TextView action,
            LinearLayout footer) {
        this.root = root;
        this.icon = icon;
        this.header = header;
        this.body = body;
        this.title = title;
        this.caption = caption;
        this.summary = summary;
        this.detail = detail;
        this.action = action;
        this.footer = footer;
    }

    /**
     * Views are looked up in a fixed order. The first one missing throws a NullPointerException
     * naming its resource id, so no partial binding is returned.
     */
    public static ExpandedCardBinding bind(View view) {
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

        id = ViewIds.body;
        LinearLayout body = ViewFinder.find(view, id);
        if (body == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The title field is bound to ViewIds.subtitle, not to a title id.
        id = ViewIds.subtitle;
        TextView title = ViewFinder.find(view, id);
        if (title == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.captionText;
        TextView caption = ViewFinder.find(view, id);
        if (caption == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.summaryText;
        TextView summary = ViewFinder.find(view, id);
        if (summary == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The detail field is bound to ViewIds.hintText.
        id = ViewIds.hintText;
        TextView detail = ViewFinder.find(view, id);
        if (detail == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.actionText;
        TextView action = ViewFinder.find(view, id);
        if (action == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.footer;
        LinearLayout footer = ViewFinder.find(view, id);
        if (footer == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The cast throws ClassCastException unless the passed view itself is a CardView.
        return new ExpandedCardBinding(
                    (CardView) view, icon, header, body,
                    title, caption, summary, detail, action, footer);
    }

    public static ExpandedCardBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflate without attaching so the returned view is the card itself. Inflating with attach
        // set to true would return the parent instead. When attachToParent is true, parent must
        // not be null.
        View view = inflater.inflate(LayoutIds.cardExpanded, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public CardView getRoot() {
        return root;
    }
}
