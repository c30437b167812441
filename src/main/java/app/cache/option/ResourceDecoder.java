package app.cache.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * Turns a source of type T into a Resource of Z; handles tells whether decode applies to this
 * source.
 */
public interface ResourceDecoder<T, Z> {
    //Returns true if this decoder can decode the given source.
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

    //Decodes a resource from the given source.
    Resource<Z> decode(@NonNull T source, int outWidth, int outHeight, @NonNull Options options) throws IOException;
}
