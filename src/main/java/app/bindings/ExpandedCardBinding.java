/*
 * Binds the expanded card layout, which adds a footer row to the header and body found on the
 * other cards. inflate builds R.layout.card_expanded and passes it to bind, which looks up nine
 * children by id. bind throws on the first one missing and builds the binding through the private
 * constructor, with the root cast to CardView. Many fields carry names that differ from the ids
 * behind them, so the lookups in bind are the reference for which view a field holds.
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

public final class ExpandedCardBinding {
    private final CardView root;

    public final ImageView arrow;

    public final LinearLayout header;

    public final LinearLayout details;

    public final TextView titleText;

    public final TextView tagText;

    public final TextView subtitleText;

    public final TextView sizeText;

    public final TextView linkText;

    public final LinearLayout linkRow;

    /**
     * icon becomes arrow, body becomes details, caption becomes tagText, summary becomes
     * subtitleText, detail becomes sizeText, action becomes linkText and footer becomes linkRow.
     */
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
        this.arrow = icon;
        this.header = header;
        this.details = body;
        this.titleText = title;
        this.tagText = caption;
        this.subtitleText = summary;
        this.sizeText = detail;
        this.linkText = action;
        this.linkRow = footer;
    }

    /**
     * Each step reuses the id variable, so the exception message reports exactly the id whose
     * lookup returned null. Every check must stay right after its own lookup for that to hold.
     */
    public static ExpandedCardBinding bind(View view) {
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

        id = R.id.body;
        LinearLayout body = ViewBindings.findChildViewById(view, id);
        if (body == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The titleText field is bound to R.id.subtitle, not to a title id.
        id = R.id.subtitle;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.captionText;
        TextView caption = ViewBindings.findChildViewById(view, id);
        if (caption == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.summaryText;
        TextView summary = ViewBindings.findChildViewById(view, id);
        if (summary == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The sizeText field is bound to R.id.hintText.
        id = R.id.hintText;
        TextView detail = ViewBindings.findChildViewById(view, id);
        if (detail == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.actionText;
        TextView action = ViewBindings.findChildViewById(view, id);
        if (action == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The footer is bound as a LinearLayout, the third container after header and body. A
        // footer view of another type fails at this assignment with ClassCastException.
        id = R.id.footer;
        LinearLayout footer = ViewBindings.findChildViewById(view, id);
        if (footer == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        return new ExpandedCardBinding(
                    (CardView) view, icon, header, body,
                    title, caption, summary, detail, action, footer);
    }

    public static ExpandedCardBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent for layout params but does not attach the view. The view is
        // added only when attachToParent is true, which then needs a non-null parent.
        View view = inflater.inflate(R.layout.card_expanded, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the card root cast in bind, for the caller to place when inflate did not attach it.
     */
    public CardView getRoot() {
        return root;
    }
}
