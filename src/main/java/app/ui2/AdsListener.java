package app.ui2;

/**
 * Single shared instance, registered as the ads-setup callback in GameApplication.onCreate.
 */
public final class AdsListener implements h4.c_2 {

    public static final AdsListener INSTANCE = new AdsListener();

    @Override
    public final void a(h4.b_2 cfg) {
        // nothing to do when ads initialization completes
    }
}
