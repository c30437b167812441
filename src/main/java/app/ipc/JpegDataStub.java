/*
 * Binder endpoint that serves JpegData over transaction 1, on the assumption that the concrete
 * object is a JpegDataHolder. The reply is the no-exception marker followed by a 1 and the
 * parcelled data, or by a 0 when the holder's field is null. Descriptor queries get the interface
 * name, and other codes fall through to Binder.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenvaro.photos.id.common.ui.JpegData;
import com.fenvaro.photos.id.common.ui.fragment.JpegDataHolder;

public abstract class JpegDataStub extends Binder implements IInterface {

    public JpegDataStub() {
        this.attachInterface(this, "com.fenvaro.photos.id.common.ui.IJpegDataAidl");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            // 1598968902 is IBinder.INTERFACE_TRANSACTION: answer with the descriptor.
            if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString("com.fenvaro.photos.id.common.ui.IJpegDataAidl");
            return true;
        }
        data.enforceInterface("com.fenvaro.photos.id.common.ui.IJpegDataAidl");
        // Every instance must be a JpegDataHolder; any other subclass throws ClassCastException
        // here.
        JpegData jpegData = ((JpegDataHolder) this).jpegData;
        reply.writeNoException();
        if (jpegData != null) {
            reply.writeInt(1);
            // The 1 passed to writeToParcel is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which
            // marks the object as a return value.
            jpegData.writeToParcel(reply, 1);
        } else {
            reply.writeInt(0);
        }
        return true;
    }

    /**
     * The JpegData of the JpegDataHolder this is, read in process.
     */
    public final JpegData getJpegData() throws RemoteException {
        return ((JpegDataHolder) this).jpegData;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
