/*
 * Maps each Option to its chosen value and acts as a cache Key: equality, hash and the disk cache
 * digest all come from the stored pairs. get falls back to the option's default when nothing is
 * stored. updateDiskCacheKey lets each option's updater write its encoded name and value into the
 * digest.
 */
package app.cache.option;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {

    public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return values.hashCode();
    }

    @NonNull
    @Override
    public final String toString() {
        return "Options{" + "values=" + values + '}';
    }

    @SuppressWarnings("unchecked")
    public final <T> T get(@NonNull Option<T> option) {
        // containsKey is checked first, so an explicitly stored null comes back as null instead of
        // the default.
        return values.containsKey(option) ? (T) values.getOrDefault(option, null)
                : option.defaultValue;
    }

    //Adds the given values to the current set of values.
    public final void putAll(@NonNull Options other) {
        // Entries from other overwrite matching ones here, and Option equality compares only the
        // key string.
        values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Iterates by index in map order, so the digest depends on that order as well as on the
        // pairs.
        for (int i = 0; i < values.size(); i++) {
            Option<Object> key = (Option<Object>) values.keyAt(i);
            Object value = values.valueAt(i);
            Option.CacheKeyUpdater<Object> updater = key.cacheKeyUpdater;
            //The key bytes are computed lazily and cached on the option.
            if (key.keyBytes == null) {
                key.keyBytes = key.key.getBytes(Key.CHARSET);
            }
            updater.update(key.keyBytes, value, messageDigest);
        }
    }
}
