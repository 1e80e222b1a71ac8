package livedata;

import androidx.lifecycle.Observer;

import billing.ConsumableLiveData;

/**
 * Passes a value of a ConsumableLiveData on to the wrapped observer once: only while it is still
 * pending.
 */
public class PendingObserver<T> implements Observer<T> {
    public final ConsumableLiveData<T> liveData;
    public final Observer<? super T> observer;

    public PendingObserver(ConsumableLiveData<T> liveData, Observer<? super T> observer) {
        this.liveData = liveData;
        this.observer = observer;
    }

    @Override
    public void onChanged(T t) {
        if (liveData.pending.compareAndSet(true, false)) {
            observer.onChanged(t);
        }
    }
}
