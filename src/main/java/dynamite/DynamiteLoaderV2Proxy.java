/*
 * Same pattern for the second loader interface: both methods write a wrapper, a module name, a
 * version and a second wrapper in that order, and they differ only in the code passed to I, 2 or
 * 3.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import y4.z0_2;

public final class DynamiteLoaderV2Proxy extends q5.a_2 {
    public DynamiteLoaderV2Proxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoaderV2", 0);
    }

    public final f5.a_2 createModuleContextV2(f5.a_2 wrapper, String moduleName, int version, f5.a_2 extraWrapper)
            throws RemoteException {
        Parcel parcel = a0();
        q5.c_2.b(parcel, wrapper);
        parcel.writeString(moduleName);
        parcel.writeInt(version);
        // The extra wrapper goes last, after the int, and the order of writes must stay as it is.
        q5.c_2.b(parcel, extraWrapper);
        return z0_2.a(I(2, parcel));
    }

    public final f5.a_2 loadModuleV2(f5.a_2 wrapper, String moduleName, int version, f5.a_2 extraWrapper)
            throws RemoteException {
        Parcel parcel = a0();
        q5.c_2.b(parcel, wrapper);
        parcel.writeString(moduleName);
        parcel.writeInt(version);
        q5.c_2.b(parcel, extraWrapper);
        return z0_2.a(I(3, parcel));
    }
}
