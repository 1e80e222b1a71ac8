/*
 * Binder interface to read the advertising id and to read or set the limit-ad-tracking flag.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdInterface extends IInterface {
  String getId() throws RemoteException;

  boolean isLimitAdTracking() throws RemoteException;

  boolean setLimitAdTracking(boolean enabled) throws RemoteException;
}
