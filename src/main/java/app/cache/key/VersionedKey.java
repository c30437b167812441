package app.cache.key;

import app.cache.option.f_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import w3.m_2;

/**
 * Wraps another key with an int version. A different version gives an unequal key and a different
 * digest.
 */
public final class VersionedKey implements f_2 {

    public final int version;
    public final f_2 key;

    public VersionedKey(int version, f_2 key) {
        this.version = version;
        this.key = key;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        key.a(messageDigest);
        // The version follows the wrapped key's bytes as 4 big-endian bytes, e.g. 1 becomes 00 00
        // 00 01.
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
        return m_2.g(key, version);
    }

}
