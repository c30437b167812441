package app.cache.option;

import androidx.annotation.NonNull;

import resource.Resource;

public interface ResourceEncoderProvider<T> extends ResourceEncoder<Resource<T>> {
    /**
     * Chooses which encoder to use based on the given options.
     */
    ItemViewHolder getEncoder(@NonNull Options options);
}
