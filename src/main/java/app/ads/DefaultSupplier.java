package app.ads;

/**
 * Supplier that provides an AdSignal built from {@link AdSource#INSTANCE}.
 */
public final class DefaultSupplier implements Supplier {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final Supplier INSTANCE = new DefaultSupplier();

    @Override
    public AdSignal get() {
        return com.google.android.gms.internal.ads.i1_2.a(AdSource.INSTANCE);
    }
}
