package billing;

import java.util.concurrent.atomic.AtomicBoolean;

import livedata.PendingObserver;

import z0.g_2;
import z0.i_2;

/**
 * Live data that flags each newly set value as pending for the observers it wraps.
 */
public class ConsumableLiveData<T> extends g_2<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @SuppressWarnings("unchecked")
    @Override
    public void f(z0.c_2 owner, i_2<? super T> observer) {
        // Observe through a wrapper that knows this live data
        super.f(owner, new PendingObserver(this, observer));

    }

    @SuppressWarnings("unchecked")
    @Override
    public void k(T t) {
        // Set before super.k so that anything super.k triggers already sees the value as pending.
        pending.set(true);
        super.k(t);
    }
}
