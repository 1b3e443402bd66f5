/*
 * Holder whose item layout must contain a FrameLayout with id container; requireNonNull throws at
 * construction otherwise.
 */
package app.listing;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.launcher.R;

import java.util.Objects;

public final class FrameViewHolder extends RecyclerView.ViewHolder {

  private final FrameLayout container;

  public FrameViewHolder(View itemView) {
    super(itemView);
    container = Objects.requireNonNull(itemView.findViewById(R.id.container));
  }

  // Only attaches a view that has no parent yet.
  public final void setContent(View contentView) {
    // A null or already attached view is ignored. Otherwise the item is made visible and any
    // previous child is removed, so the container holds one view.
    if (contentView != null && contentView.getParent() == null) {
      if (itemView.getVisibility() != View.VISIBLE) {
        itemView.setVisibility(View.VISIBLE);
      }
      container.removeAllViews();
      container.addView(contentView);
    }
  }
}
