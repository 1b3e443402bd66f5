/*
 * Adapts a SharedPreferences by forwarding reads, editors and listener registration to the wrapped
 * instance, and adds one-call helpers that each write a single key. The Async helpers end with
 * apply, which updates memory at once and writes to disk in the background; the Sync helpers end
 * with commit, which writes before returning. Each helper opens its own editor, so writes are not
 * batched, and callers that need several keys changed together use edit() directly.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public abstract class PrefsWrapper implements SharedPreferences {
    /**
     * Every read, editor and listener call goes to this instance, so listeners see writes made
     * through any wrapper around it.
     */
    private final SharedPreferences delegate;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    PrefsWrapper(SharedPreferences sharedPreferences) {
        this.delegate = sharedPreferences;
    }

    public void putBooleanAsync(String key, boolean value) {
        edit().putBoolean(key, value)
            .apply();
    }

    public void putIntAsync(String key, int value) {
        edit().putInt(key, value)
            .apply();
    }

    public void putLongAsync(String key, long value) {
        edit().putLong(key, value)
            .apply();
    }

    @Override
    public boolean contains(String key) {
        return this.delegate.contains(key);
    }

    public void putStringAsync(String key, String value) {
        edit().putString(key, value)
            .apply();
    }

    public void putStringSetAsync(String key, Set value) {
        edit().putStringSet(key, value)
            .apply();
    }

    @Override
    public SharedPreferences.Editor edit() {
        return this.delegate.edit();
    }

    public void putBooleanSync(String key, boolean value) {
        // Blocks the calling thread until the write has finished.
        edit().putBoolean(key, value)
            .commit();
    }

    public void putIntSync(String key, int value) {
        edit().putInt(key, value)
            .commit();
    }

    @Override
    public Map getAll() {
        return this.delegate.getAll();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.delegate.getBoolean(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return this.delegate.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return this.delegate.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return this.delegate.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return this.delegate.getString(key, defaultValue);
    }

    @Override
    public Set getStringSet(String key, Set defaultValue) {
        return this.delegate.getStringSet(key, defaultValue);
    }

    public void putStringSync(String key, String value) {
        edit().putString(key, value)
            .commit();
    }

    public void putStringSetSync(String key, Set value) {
        edit().putStringSet(key, value)
            .commit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(
        SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(
        SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
