/*
 * Identifies content by name, timestamp and size for Glide's caches. equals, hashCode and the disk
 * digest all read these same three fields, so keys that are equal in memory also feed the digest
 * the same bytes.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class SignatureKey implements Key {

    public final int size;
    public final long timestamp;
    public final String name;

    public SignatureKey(String name, long timestamp, int size) {
        // A null name is stored as the empty string, so the later methods never meet null.
        this.name = (name == null ? "" : name);
        this.timestamp = timestamp;
        this.size = size;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // 8 bytes for the long plus 4 for the int gives a 12-byte buffer, filled big-endian by
        // ByteBuffer's default order.
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE + Integer.SIZE / Byte.SIZE);
        messageDigest.update(buffer.putLong(timestamp).putInt(size).array());
        messageDigest.update(name.getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SignatureKey.class != o.getClass()) return false;

        SignatureKey that = (SignatureKey) o;

        if (timestamp != that.timestamp) return false;
        if (size != that.size) return false;
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + Long.hashCode(timestamp);
        result = 31 * result + size;
        return result;
    }

}
