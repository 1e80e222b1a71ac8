/*
 * Client side of the advertising-id binder: each method builds a request with createParcel, sends
 * it through transactAndRead under its own transaction code (1 for getId, 2 for
 * setLimitAdTracking, 6 for isLimitAdTracking), reads one value from the reply and recycles the
 * reply. transactAndRead always recycles the request and hands the reply to the caller, who must
 * recycle it.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy implements AdvertisingIdInterface, IInterface {
    public final IBinder remote;

    public AdvertisingIdProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    /**
     * Every request starts with this interface token so the receiving binder can check which
     * interface the call is meant for.
     */
    public final Parcel createParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return parcel;
    }

    // The flag written to the service is always true, whatever is passed in.
    @Override
    public final boolean setLimitAdTracking(boolean enabled) throws RemoteException {
        Parcel createParcel = createParcel();
        int marker = ParcelCodec.marker;
        createParcel.writeInt(1);
        Parcel transactAndRead = transactAndRead(2, createParcel);
        boolean result = transactAndRead.readInt() != 0;
        transactAndRead.recycle();
        return result;
    }

    /**
     * Flags 0 make this a blocking two-way call, and readException rethrows any exception the
     * service wrote into the reply; on a RuntimeException the reply is recycled before rethrowing.
     */
    public final Parcel transactAndRead(int i, Parcel parcel) throws RemoteException {
        Parcel parcel_ = Parcel.obtain();
        try {
            this.remote.transact(i, parcel, parcel_, 0);
            parcel_.readException();
            return parcel_;
        } catch (RuntimeException e) {
            parcel_.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final boolean isLimitAdTracking() throws RemoteException {
        Parcel createParcel = createParcel();
        Parcel transactAndRead = transactAndRead(6, createParcel);
        int marker = ParcelCodec.marker;
        boolean result = transactAndRead.readInt() != 0;
        transactAndRead.recycle();
        return result;
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel transactAndRead = transactAndRead(1, createParcel());
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }
}
