/*
 * Abstract base that keeps a read-only view of a key-to-Source map for subclasses producing a map
 * of values.
 */
package app.ads;

import java.util.Collections;
import java.util.Map;

public abstract class MapProvider<K, V, V2> implements Provider<Map<K, V2>> {
	public final Map<K, Source<V>> providers;

	public MapProvider(Map<K, Source<V>> providers) {
		// unmodifiableMap wraps without copying, so later changes to the caller's map still show
		// through.
		this.providers = Collections.unmodifiableMap(providers);
	}
}
