/*
 * Fixed-length holder for one or more track groups, with equality based on the array contents and
 * a lazily cached hash.
 */
package app.ads;

import java.util.Arrays;

import checks.Assertions;

public final class TrackGroupArray {

	public TrackGroupArray(TrackGroup... trackGroups) {
		super();
		int i = trackGroups.length;
		// An empty array fails the argument check, so length is at least 1 for every instance.
		Assertions.checkArgument(i > 0);
		this.trackGroups = trackGroups;
		length = i;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null || TrackGroupArray.class != other.getClass()) {
			return false;
		}
		return length == (((TrackGroupArray) other).length) && Arrays.equals(trackGroups, ((TrackGroupArray) other).trackGroups);
	}

	@Override
	public final int hashCode() {
		int hash = hashCodeValue;
		if (hash == 0) {
			// The hash is 527 plus the array hash. If that sum is 0, the cache never fills and the
			// hash is recomputed on each call.
			hash = Arrays.hashCode(trackGroups) + 527;
			hashCodeValue = hash;
		}
		return hash;
	}

	public int hashCodeValue;
	public final int length;
	public final TrackGroup[] trackGroups;
}
