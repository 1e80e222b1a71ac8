// Stand-in for Play services' GmsClient (y4.b_2; not served).
package y4;

import android.os.IInterface;

public abstract class b_2 {

    /** getService(). */
    public abstract IInterface y();
}
