/*
 * Lists LibraryItem cards in a tab built on RecyclerPage. newFragment supplies a LibraryFragment,
 * and setItems copies the page's list reference into it and refreshes the adapter if one exists.
 * Each card shows a title, a formatted size, the subtitle, an optional icon badge and an optional
 * tappable link. Tapping the header toggles a details section and turns the arrow, keeping the
 * state on the item so that rebinding restores it.
 */
package app.info;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvonor.lib.appinfo.AppInfoConfig;

import com.braronor.launcher.R;

import app.bindings.ExpandedCardBinding;
import androidx.appcompat.content.res.AppCompatResources;
import app.util.DisplayUtils;
import app.util.DrawableTints;
import util.io.FileUtils;

import java.util.List;

public class LibraryPage extends RecyclerPage {
    /**
     * Raw list; every element is cast to LibraryItem on bind and on click, so any other type fails
     * there.
     */
    public List items;

    @Override
    protected Fragment newFragment() {
        return new LibraryFragment();
    }

    @Override
    public String getName() {
        return AppInfoConfig.getContext().getString(R.string.appi_native_libs);
    }

    public static class LibraryItem {
        public String title;

        public long size = 0;

        public String link;

        /**
         * Negative means no icon badge; bindItem treats any value of 0 or more as a drawable
         * resource id.
         */
        public int iconRes = -1;

        /**
         * Shown twice, in the tag badge and in the subtitle line.
         */
        public String subtitle = "N/A";

        public LibraryItem(String title, long size) {
            this.title = title;
            this.size = size;
        }

        /**
         * Toggled by the card header; read by bindItem so a recycled view shows the right state.
         */
        boolean expanded;
    }

    public static class LibraryFragment extends RecyclerPage.PageFragment<LibraryPage> {
        /**
         * Shares the page's list object rather than a copy, so changes to it show after the next
         * refresh.
         */
        List items;

        @Override
        protected RecyclerView.Adapter createAdapter() {
            return new LibraryAdapter();
        }

        @Override
        public void setItems(LibraryPage host) {
            this.items = host.items;
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }

        public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.LibraryViewHolder> {
            @Override
            public LibraryViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                        int viewType) {
                ExpandedCardBinding binding = ExpandedCardBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
                return new LibraryViewHolder(binding);
            }

            void bindRow(LibraryViewHolder holder, int position) {
                LibraryItem item = (LibraryItem) items.get(position);
                holder.bindItem(item);
            }

            @Override
            public void onBindViewHolder(LibraryViewHolder holder, int position) {
                bindRow(holder, position);
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }

            public class LibraryViewHolder extends RecyclerView.ViewHolder
                    implements View.OnClickListener {
                private final ExpandedCardBinding binding;

                public LibraryViewHolder(ExpandedCardBinding binding) {
                    super(binding.getRoot());
                    this.binding = binding;

                    // The badge background is tinted once per holder with the host style's accent
                    // colour; a layout without a background skips this.
                    Drawable background =
                            binding.tagText.getBackground();
                    if (background != null) {
                        Drawable wrap = DrawableTints.tint(background,
                                AppInfoConfig.getHost().getStyle().getAccentColor(itemView.getContext()));
                        wrap.setAlpha(153); // 60% opacity
                        binding.tagText.setBackground(wrap);
                    }

                    binding.header.setOnClickListener(this);
                }

                void bindItem(LibraryItem item) {
                    binding.titleText.setText(item.title);

                    if (item.iconRes >= 0) {
                        // requireContext and getResources come from the enclosing fragment, so
                        // binding needs it to be attached.
                        Drawable drawable = AppCompatResources.getDrawable(
                                requireContext(), item.iconRes);
                        if (drawable != null) {
                            // setCompoundDrawables uses the drawable's bounds as given, so they
                            // are set to 14 dp square here; a null drawable leaves the badge
                            // showing only text.
                            int size = DisplayUtils.dpToPx(14, getResources());
                            drawable.setBounds(0, 0, size, size);
                        }
                        binding.tagText.setCompoundDrawablePadding(
                                DisplayUtils.dpToPx(4, getResources()));
                        binding.tagText.setCompoundDrawables(
                                drawable, null, null, null);
                        binding.tagText.setVisibility(View.VISIBLE);
                    } else {
                        // Cleared because holders are reused; without this, a card without an icon
                        // could keep the previous card's drawable.
                        binding.tagText.setCompoundDrawables(
                                null, null, null, null);
                        binding.tagText.setVisibility(View.GONE);
                    }
                    binding.tagText.setText(item.subtitle);
                    binding.subtitleText.setText(item.subtitle);
                    binding.sizeText.setText(
                            FileUtils.formatSize(item.size)
                    );

                    // A null or empty link hides the row.
                    if (TextUtils.isEmpty(item.link)) {
                        binding.linkRow.setVisibility(View.GONE);
                    } else {
                        binding.linkRow.setVisibility(View.VISIBLE);
                        SpannableString content = new SpannableString(item.link);
                        // The span covers the whole text, and LinkMovementMethod is needed for a
                        // tap on it to open the link.
                        content.setSpan(new URLSpan(item.link), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        binding.linkText.setText(content);
                        binding.linkText.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    // A rotation of 180 marks the expanded state.
                    binding.arrow.setRotation(item.expanded ? 180 : 0);
                    binding.details.setVisibility(item.expanded ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onClick(View view) {
                    // NO_POSITION shows up while the holder is being removed or rebound; the click
                    // is ignored then.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    LibraryItem item = (LibraryItem) items.get(position);
                    if (view == binding.header) {
                        // Both lines read the old state before the flag flips, so the arrow
                        // animates to the new angle and the details switch to match.
                        binding.arrow.animate().rotation(item.expanded ? 0 : 180).start();
                        binding.details.setVisibility(item.expanded ? View.GONE : View.VISIBLE);
                        item.expanded = !item.expanded;
                    }
                }
            }
        }
    }
}
