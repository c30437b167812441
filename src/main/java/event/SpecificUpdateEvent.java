package event;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

/**
 * Posted on the EventBus when a specification changes (its DPI and pixel size); screens holding
 * the same key take the new one.
 */
public class SpecificUpdateEvent {
    public SpecificIDPhoto photo;
}
