/*
 * Abstract Binder base for the advertising-id interface, with one zero-valued static flag.
 */
package ads.identifier;

import android.os.Binder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends Binder implements AdvertisingIdInterface, IInterface {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }
}
