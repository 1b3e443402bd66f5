/*
 * Wraps a filled ad for display; BaseAdHolder keeps the view given at construction, and each
 * subclass supplies destroy.
 */
package ads;

import android.view.View;

/** A loaded native or banner ad: its view, and how to release it. */
public interface AdHolder {
    View getView();

    void destroy();

    abstract class BaseAdHolder implements AdHolder {
        private final View content;

        public BaseAdHolder(View content) {
            this.content = content;
        }

        @Override
        public View getView() {
            return content;
        }
    }
}
