/*
 * Binder interface for fetching a Bitmap from another process. Stub answers transaction 1 by
 * calling getBitmap and writing the no-exception marker. It then writes a 1 flag and the parcelled
 * bitmap, or a 0 flag when the bitmap is null. A descriptor query returns the interface name, and
 * other codes go to Binder's default handling.
 */
package app.ipc;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BitmapAidl extends IInterface {

    Bitmap getBitmap() throws RemoteException;

    public static abstract class Stub extends Binder implements BitmapAidl {

        public Stub() {
            this.attachInterface(this, "com.fenvaro.photos.id.common.ui.IBitmapAidl");
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION: answer with the descriptor.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.fenvaro.photos.id.common.ui.IBitmapAidl");
                return true;
            }
            // Throws SecurityException if the incoming parcel does not carry this interface token,
            // so only matching callers reach getBitmap.
            data.enforceInterface("com.fenvaro.photos.id.common.ui.IBitmapAidl");
            Bitmap bitmap = this.getBitmap();
            reply.writeNoException();
            if (bitmap != null) {
                reply.writeInt(1);
                bitmap.writeToParcel(reply, 1);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }
    }
}
