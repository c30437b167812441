package decoding;

import android.os.Handler;
import android.os.Message;

import com.fenvaro.photos.id.common.data.bean.IDPhotoItem;
import com.fenvaro.photos.id.common.widgets.IDPhotoAnnotationView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs on the "decode_pbfile" thread: opens the saved item's proto file (sizeLabel) and hands it
 * to the parser for the item's save type (0 ID photo, 1 change background, 2 annotation).
 */
public final class DecodeCallback implements Handler.Callback {
    public final IDPhotoAnnotationView view;

    public DecodeCallback(IDPhotoAnnotationView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            return false;
        }
        IDPhotoItem item = (IDPhotoItem) msg.obj;
        try (InputStream in = new FileInputStream(item.sizeLabel)) {
            if (item.sizeType == 0) {
                view.parseSpecificSave(in);
            } else if (item.sizeType == 1) {
                view.parseChangeBgSave(in);
            } else if (item.sizeType == 2) {
                view.parseAnnotationSave(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
}
