/*
 * Pairs another Glide key with an int version. The disk digest takes the inner key's bytes first
 * and then the version as 4 big-endian bytes. Equality needs both the version and the inner key to
 * match.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

public final class VersionedKey implements Key {

    public final int version;
    public final Key key;

    public VersionedKey(int version, Key key) {
        this.version = version;
        // The key is stored as given; the digest, equals and hashCode methods all dereference it.
        this.key = key;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
        messageDigest.update(ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(version).array());
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof VersionedKey) {
            VersionedKey other = (VersionedKey) o;
            if (version == other.version && key.equals(other.key)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Util.hashCode folds the version into the inner key's hash, matching the two fields that
        // equals compares.
        return Util.hashCode(key, version);
    }

}
