package shared;

import androidx.lifecycle.MutableLiveData;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

/**
 * Hands the specification chosen on the search screen back to the trim screen.
 */
public final class LiveDataHolder {
    public static LiveDataHolder instance;
    public final MutableLiveData<SpecificIDPhoto> specificLiveData = new MutableLiveData<>();
}
