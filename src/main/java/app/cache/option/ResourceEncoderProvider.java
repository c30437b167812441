/*
 * A Glide Encoder for resources that also reports which EncodeStrategy to use for the given
 * options.
 */
package app.cache.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoderProvider<T> extends Encoder<Resource<T>> {
    EncodeStrategy getEncoder(@NonNull Options options);
}
