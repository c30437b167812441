package cutout;

import com.fenvaro.photos.id.common.data.bean.BackgroundColor;

/**
 * Told which background colour the user picked.
 */
public interface OnBackgroundColorSelectedListener {
    void onBackgroundColorSelected(BackgroundColor backgroundColor);
}
