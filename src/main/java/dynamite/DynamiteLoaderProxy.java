package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import y4.z0_2;

public final class DynamiteLoaderProxy extends q5.a_2 {
    public DynamiteLoaderProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamite.IDynamiteLoader", 0);
    }

    public final f5.a_2 createModuleContext(f5.a_2 wrapper, String moduleName, int version) throws RemoteException {
        Parcel parcel = a0();
        q5.c_2.b(parcel, wrapper);
        parcel.writeString(moduleName);
        parcel.writeInt(version);
        return z0_2.a(I(2, parcel));
    }

    public final f5.a_2 createModuleContextWithFallback(f5.a_2 wrapper, String moduleName, int version,
            f5.a_2 fallback) throws RemoteException {
        Parcel parcel = a0();
        q5.c_2.b(parcel, wrapper);
        parcel.writeString(moduleName);
        parcel.writeInt(version);
        q5.c_2.b(parcel, fallback);
        return z0_2.a(I(8, parcel));
    }

    public final f5.a_2 loadModule(f5.a_2 wrapper, String moduleName, int version) throws RemoteException {
        Parcel parcel = a0();
        q5.c_2.b(parcel, wrapper);
        parcel.writeString(moduleName);
        parcel.writeInt(version);
        return z0_2.a(I(4, parcel));
    }

    public final f5.a_2 loadModuleWithVersion(f5.a_2 wrapper, String moduleName, boolean flag, long value)
            throws RemoteException {
        Parcel parcel = a0();
        q5.c_2.b(parcel, wrapper);
        parcel.writeString(moduleName);
        // The boolean travels as an int, 1 for true and 0 for false.
        parcel.writeInt(flag ? 1 : 0);
        parcel.writeLong(value);
        return z0_2.a(I(7, parcel));
    }
}
