/*
 * Shows three lines, pixel size, millimetre size and resolution, from either a specification or a
 * saved item.
 */
package com.fenvaro.photos.id.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.data.specific.SpecificIDPhoto;

/**
 * The size details of a saved photo: pixels, then millimetres, then the resolution.
 */
public class SaveDetailsView extends AppCompatTextView {

    public SaveDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpecific(SpecificIDPhoto specific) {
        setText(specific.getPixelSizeText() + "\n" + specific.getMmSizeText() + "\n" + specific.dpi + " DPI");
    }

    public void setPhotoItem(IDPhotoItem item) {
        // For a saved item the resolution is read from rotation, the field PhotoItemFactory fills
        // with the specification's dpi.
        setText(item.getPixelSizeText() + "\n" + item.getMmSizeText() + "\n" + item.rotation + " DPI");
    }
}
