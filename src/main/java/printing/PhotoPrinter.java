/*
 * Sends one image, named by a Uri, to the system print dialog through the AndroidX PrintHelper.
 */
package printing;

import android.content.Context;
import android.net.Uri;

import androidx.print.PrintHelper;

import java.io.FileNotFoundException;

/**
 * Prints one image through Android's print framework.
 */
public final class PhotoPrinter {
    public final Context context;
    /**
     * Read on each print call, so a change applies only to later jobs.
     */
    public int scaleMode = PrintHelper.SCALE_MODE_FILL;

    public PhotoPrinter(Context context) {
        this.context = context;
    }

    public void print(String jobName, Uri uri) throws FileNotFoundException {
        PrintHelper helper = new PrintHelper(context);
        helper.setScaleMode(scaleMode);
        helper.printBitmap(jobName, uri);
    }
}
