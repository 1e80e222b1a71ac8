package app.ads;

/**
 * Generic callback interface that receives a single result.
 */
public interface ResultCallback<T> {
    /**
     * Receives one value per call; there is no separate error callback.
     */
    void onResult(T result);
}
