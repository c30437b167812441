package cutout;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

/**
 * Receives the size the user defined in the CustomizeDialog.
 */
public interface CutoutCallback {
    void onSizeSelected(SpecificIDPhoto photo);
}
