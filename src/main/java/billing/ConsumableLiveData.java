package billing;

import java.util.concurrent.atomic.AtomicBoolean;

import livedata.PendingObserver;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Live data that flags each newly set value as pending for the observers it wraps.
 */
public class ConsumableLiveData<T> extends MutableLiveData<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @SuppressWarnings("unchecked")
    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Observe through a wrapper that knows this live data
        super.observe(owner, new PendingObserver(this, observer));

    }

    @SuppressWarnings("unchecked")
    @Override
    public void setValue(T t) {
        // Set before super.setValue so that anything it triggers already sees the value as pending.
        pending.set(true);
        super.setValue(t);
    }
}
