package cutout;

import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

/**
 * Receives the custom size that CustomizeDialog builds when its OK button is pressed.
 */
public interface CutoutCallback {
    void onSizeSelected(SpecificIDPhoto specific);
}
