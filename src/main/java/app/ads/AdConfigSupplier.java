/*
 * Single-method source that hands out an AdConfig when supply is called.
 */
package app.ads;

public interface AdConfigSupplier {

	AdConfig supply();
}
