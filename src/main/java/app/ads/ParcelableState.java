/*
 * Marker type: a Parcelable that adds no members of its own.
 */
package app.ads;

import android.os.Parcelable;

public interface ParcelableState extends Parcelable {}
