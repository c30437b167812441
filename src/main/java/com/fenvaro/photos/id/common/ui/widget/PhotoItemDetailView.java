package com.fenvaro.photos.id.common.ui.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;

import idphoto.ai.portrait.passport.R;

/**
 * The detail panel of a saved photo: its name, the date it was saved and where its file lies.
 */
public class PhotoItemDetailView extends AppCompatTextView {

    public PhotoItemDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhotoItem(IDPhotoItem item) {
        if (item == null) {
            return;
        }
        Context context = getContext();
        setText(context.getString(R.string.item_detail_name, item.dataPath) + "\n"
                + context.getString(R.string.item_detail_date,
                DateFormat.getDateFormat(context).format(item.dateAdded)) + "\n"
                + context.getString(R.string.item_detail_path, item.sizeName));
    }
}
