/*
 * Keeps one current Context in a volatile field and passes it to OnContextAvailableListener
 * callbacks. setContext stores it and calls every registered listener. addListener calls a new
 * listener at once if a context is present, then registers it. clearContext drops only the
 * context, and listeners stay registered.
 */
package appcontext;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextHub {

    private volatile Context context;
    private final Set listeners = new CopyOnWriteArraySet();

    public final void addListener(OnContextAvailableListener listener) {
        Context currentContext = this.context;
        if (currentContext != null) {
            listener.onContextAvailable(currentContext);
        }
        listeners.add(listener);
    }

    public final void clearContext() {
        this.context = null;
    }

    public final void setContext(Context appContext) {
        this.context = appContext;
        Iterator<OnContextAvailableListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onContextAvailable(appContext);
        }
    }
}
