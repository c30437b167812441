package app.cache.option;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Equality and hash use only the key, so options with the same key but different defaults or
 * updaters count as the same entry.
 */
public final class Option<T> {

    public final String key;
    //The default value to use for the given key.
    public final T defaultValue;
    public final CacheKeyUpdater<T> cacheKeyUpdater;

    /**
     * The encoded key, filled lazily by Options.updateDiskCacheKey; volatile so an array written by one
     * thread is seen by others.
     */
    public volatile byte[] keyBytes;

    public static <T> Option<T> ofKey(@NonNull String key) {
        // With a null default, Options.get returns null while the option is unset.
        return new Option<>(key, null, EMPTY_UPDATER);
    }

    public static <T> Option<T> ofKeyValue(@NonNull String key, T defaultValue) {
        return new Option<>(key, defaultValue, EMPTY_UPDATER);
    }

    public Option(@NonNull String key, T defaultValue, @NonNull CacheKeyUpdater<T> cacheKeyUpdater) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }

        this.key = key;
        this.defaultValue = defaultValue;
        this.cacheKeyUpdater = cacheKeyUpdater;
    }

    @Override
    public final boolean equals(Object o) {

        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    @NonNull
    @Override
    public final String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    //A callback interface for optionally updating based on the given value.
    public interface CacheKeyUpdater<T> {
        //Updates the digest with the key bytes and the given value.
        void update(@NonNull byte[] keyBytes, T value, @NonNull MessageDigest digest);
    }

    /**
     * Leaves the digest untouched, so options using it have no effect on cache keys.
     */
    public static final CacheKeyUpdater EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest digest) {
        }
    };
}
