package app.cache.option;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Because it is a Key, each transformer must contribute to cache digests.
 */
public interface ResourceTransformer<T> extends Key {
    //Returns a resource whose contents are the transformed data from resource.
    @NonNull
    Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight);
}
