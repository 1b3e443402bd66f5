/*
 * Gives typed access to the children of the detail card layout, the largest of the card bindings
 * with twelve child views. inflate builds R.layout.card_detail and passes the result to bind. bind
 * resolves each id in turn, stops at the first missing one, and finally wraps everything in the
 * private constructor with the root cast to CardView. All fields are final, so one instance always
 * refers to one inflated card.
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

public final class DetailCardBinding {
    private final CardView root;

    public final ImageView expandIcon;

    public final LinearLayout header;

    public final TextView nameText;

    public final TextView labelText;

    public final LinearLayout detailsLayout;

    public final TextView permissionText;

    public final TextView exportedText;

    public final TextView flagOneText;

    public final TextView flagHighText;

    public final TextView flagTwoText;

    public final TextView flagFourText;

    public final TextView tileBadge;

    /**
     * Parameter names follow the ids and field names follow the card. title becomes nameText,
     * description becomes labelText, body becomes detailsLayout, hint becomes permissionText,
     * subtitle becomes exportedText, summary becomes flagOneText, note becomes flagHighText,
     * footnote becomes flagTwoText, caption becomes flagFourText and button becomes tileBadge.
     */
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
        this.expandIcon = icon;
        this.header = header;
        this.nameText = title;
        this.labelText = description;
        this.detailsLayout = body;
        this.permissionText = hint;
        this.exportedText = subtitle;
        this.flagOneText = summary;
        this.flagHighText = note;
        this.flagTwoText = footnote;
        this.flagFourText = caption;
        this.tileBadge = button;
    }

    /**
     * Twelve lookups each run with the same null check, and the message names the missing id
     * through getResourceName. For example, a layout without the note view fails on R.id.note
     * after the first eight lookups succeed.
     */
    public static DetailCardBinding bind(View view) {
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

        id = R.id.description;
        TextView description = ViewBindings.findChildViewById(view, id);
        if (description == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.body;
        LinearLayout body = ViewBindings.findChildViewById(view, id);
        if (body == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // R.id.hint feeds permissionText here, while the compact card fills its permission field
        // from R.id.summaryLine. The same field name maps to different ids across the two
        // bindings.
        id = R.id.hint;
        TextView hint = ViewBindings.findChildViewById(view, id);
        if (hint == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.subtitle;
        TextView subtitle = ViewBindings.findChildViewById(view, id);
        if (subtitle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Summary is bound to R.id.summaryLine, the same id the compact card uses.
        id = R.id.summaryLine;
        TextView summary = ViewBindings.findChildViewById(view, id);
        if (summary == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.note;
        TextView note = ViewBindings.findChildViewById(view, id);
        if (note == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.footnote;
        TextView footnote = ViewBindings.findChildViewById(view, id);
        if (footnote == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.caption;
        TextView caption = ViewBindings.findChildViewById(view, id);
        if (caption == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The tileBadge field is a TextView. The view found under R.id.button must be one, since
        // findChildViewById returns it as that type.
        id = R.id.button;
        TextView button = ViewBindings.findChildViewById(view, id);
        if (button == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Thirteen arguments are passed in constructor order, root first. Most are TextViews, so
        // an ordering mistake compiles and only shows up as text in the wrong place.
        return new DetailCardBinding(
                    (CardView) view, icon, header, title, description,
                    body, hint, subtitle, summary, note, footnote,
                    caption, button);
    }

    public static DetailCardBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With a parent and attachToRoot false, the inflater builds layout params from the parent
        // but does not add the view. addView then attaches it only when asked, and bind runs on
        // the view either way.
        View view = inflater.inflate(R.layout.card_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the CardView cast in bind. This is the view to add to a container when inflate was
     * called without attaching.
     */
    public CardView getRoot() {
        return root;
    }
}
