/*
 * Rebuilds an AdParcel from a Parcel by reading tagged fields until the end position taken from
 * the header, then passing them to the constructor; newArray supplies typed arrays for the
 * Parcelable machinery.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import parcelio.ParcelFieldReader;

public final class AdParcelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelFieldReader.readHeaderEnd(parcel);
		// Fields absent from the parcel keep these defaults: 0, false or null.
		long longField = 0;
		boolean hasBitmapResource = false;
		boolean hasOverlayResource = false;
		int orientation = 0;
		String adRequestUuid = null;
		String signalsUuid = null;
		byte[] pbData = null;
		String[] pbDataStrs = null;
		String[] widthResourceId = null;

		while (parcel.dataPosition() < end) {
			int header = parcel.readInt();
			// The field id is the header's low 16 bits; for example a header of 0x00080002 gives
			// 2, which fills adRequestUuid.
			char fieldId = (char) (header & 65535);
			switch (fieldId) {
				case 1: {
					hasBitmapResource = ParcelFieldReader.readBoolean(parcel, header);
					break;
				}
				case 2: {
					adRequestUuid = ParcelFieldReader.readString(parcel, header);
					break;
				}
				case 3: {
					orientation = ParcelFieldReader.readInt(parcel, header);
					break;
				}
				case 4: {
					pbData = ParcelFieldReader.readBytes(parcel, header);
					break;
				}
				case 5: {
					pbDataStrs = ParcelFieldReader.readStringArray(parcel, header);
					break;
				}
				case 6: {
					widthResourceId = ParcelFieldReader.readStringArray(parcel, header);
					break;
				}
				case 7: {
					hasOverlayResource = ParcelFieldReader.readBoolean(parcel, header);
					break;
				}
				case 8: {
					longField = ParcelFieldReader.readLong(parcel, header);
					break;
				}
				// Unknown ids are skipped, so data carrying extra fields still parses.
				default: {
					ParcelFieldReader.skipField(parcel, header);
				}
			}
		}

		ParcelFieldReader.checkEnd(parcel, end);
		// Argument order differs from field ids: field 1's boolean goes first and field 8's long
		// goes last.
		return new AdParcel(hasBitmapResource, adRequestUuid, orientation, pbData, pbDataStrs, widthResourceId, hasOverlayResource, longField);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AdParcel[size];
	}
}
