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
 * View holder for the detail card layout, which has twelve required child views under a CardView
 * root.
 */
public final class DetailCardBinding {
    private final CardView root;

    public final ImageView icon;

    public final LinearLayout header;

    public final TextView title;

    public final TextView description;

    public final LinearLayout body;

    public final TextView hint;

    public final TextView subtitle;

    public final TextView summary;

    public final TextView note;

    public final TextView footnote;

    public final TextView caption;

    public final TextView button;

    private DetailCardBinding(
            CardView root,
            ImageView icon,
            LinearLayout header,
            TextView title,
            TextView description,
            LinearLayout body,
            TextView hint,
            TextView subtitle,
            TextView summary,
            TextView note,
            TextView footnote,
            TextView caption,
            TextView button) {
        this.root = root;
        this.icon = icon;
        this.header = header;
        this.title = title;
        this.description = description;
        this.body = body;
        this.hint = hint;
        this.subtitle = subtitle;
        this.summary = summary;
        this.note = note;
        this.footnote = footnote;
        this.caption = caption;
        this.button = button;
    }

    /**
     * Each of the twelve ids is checked in field order. The first missing one throws a
     * NullPointerException naming that resource, so callers never get a binding with null fields.
     */
    public static DetailCardBinding bind(View view) {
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

        id = ViewIds.description;
        TextView description = ViewFinder.find(view, id);
        if (description == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.body;
        LinearLayout body = ViewFinder.find(view, id);
        if (body == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.hint;
        TextView hint = ViewFinder.find(view, id);
        if (hint == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.subtitle;
        TextView subtitle = ViewFinder.find(view, id);
        if (subtitle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Summary is bound to ViewIds.summaryLine, the same id the compact card uses.
        id = ViewIds.summaryLine;
        TextView summary = ViewFinder.find(view, id);
        if (summary == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.note;
        TextView note = ViewFinder.find(view, id);
        if (note == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.footnote;
        TextView footnote = ViewFinder.find(view, id);
        if (footnote == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = ViewIds.caption;
        TextView caption = ViewFinder.find(view, id);
        if (caption == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The button field is a TextView. The view found under ViewIds.button must be one, since
        // ViewFinder.find returns it as that type.
        id = ViewIds.button;
        TextView button = ViewFinder.find(view, id);
        if (button == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The cast requires the inflated or passed root to be a CardView.
        return new DetailCardBinding(
                    (CardView) view, icon, header, title, description,
                    body, hint, subtitle, summary, note, footnote,
                    caption, button);
    }

    public static DetailCardBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflate unattached and add afterwards so the returned view is the card root. If
        // attachToParent is true, parent must not be null.
        View view = inflater.inflate(LayoutIds.cardDetail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public CardView getRoot() {
        return root;
    }
}
