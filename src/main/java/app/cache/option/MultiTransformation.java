/*
 * Chains a non-empty, ordered list of transformations into one by feeding each output into the
 * next. Each transformation's key is added to the disk cache digest in the same order. Equality
 * and hash depend only on the list, so chains with the same members in the same order are equal.
 */
package app.cache.option;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public final class MultiTransformation<T> implements ResourceTransformer<T> {

    public final List<ResourceTransformer<T>> transformations;

    @SafeVarargs
    public MultiTransformation(@NonNull ResourceTransformer<T>... transformations) {

        if (transformations.length == 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }

        // Arrays.asList wraps the varargs array, so the list has a fixed size.
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        for (ResourceTransformer<T> transformation : transformations) {
            transformation.updateDiskCacheKey(messageDigest);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof MultiTransformation) {
            MultiTransformation<?> other = (MultiTransformation<?>) o;
            return transformations.equals(other.transformations);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return transformations.hashCode();
    }

    @NonNull
    @Override
    public final Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {

        Resource<T> previous = resource;

        for (ResourceTransformer<T> transformation : transformations) {

            Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);

            // An intermediate result is recycled once the next step has replaced it, but the
            // caller's input never is, and neither is a result a step returned unchanged. With A
            // then B, A's output is recycled after B runs unless B returned that same resource.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }

            previous = transformed;
        }

        return previous;
    }
}
