package gift;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * STAND-IN for the maker's gift library's icon downloader (served by no registry): keeps the image
 * at url in localPath, fetching it on a background thread unless the file is already there, and
 * then runs onReady on the main thread. A failed fetch is logged and onReady does not run.
 */
public final class ImageDownloader {

    public static void download(final String localPath, final String url, final Runnable onReady) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (new File(localPath).exists()) {
            main.post(onReady);
            return;
        }
        new Thread(() -> {
            File file = new File(localPath);
            File part = new File(localPath + ".part");
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                Log.e("ImageDownloader", "download failed: " + url, e);
                part.delete();
                return;
            }
            if (part.renameTo(file)) {
                main.post(onReady);
            }
        }).start();
    }
}
