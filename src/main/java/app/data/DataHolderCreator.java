/*
 * Rebuilds a DataHolder from a parcel, then fills in its derived lookup data. createFromParcel
 * reads tagged fields up to the end offset given by the object header and builds the holder from
 * them. It then maps each column name to its index and records, for every cursor window, how many
 * rows come before it, plus the total row count.
 */
package app.data;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

import z4.ParcelReader;

public final class DataHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String[] columns = null;
        CursorWindow[] windows = null;
        Bundle bundle = null;
        int statusCode = 0;
        int versionCode = 0;
        // Fields may arrive in any order. The char cast keeps the low 16 bits of each header,
        // which select the field, and a field with an unknown id is skipped over instead of
        // failing.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                columns = ParcelReader.createStringArray(parcel, readInt);
            } else if (c == 2) {
                windows = ParcelReader.createTypedArray(parcel, readInt, CursorWindow.CREATOR);
            } else if (c == 3) {
                statusCode = ParcelReader.readInt(parcel, readInt);
            } else if (c == 4) {
                bundle = ParcelReader.createBundle(parcel, readInt);
            } else if (c == 1000) {
                versionCode = ParcelReader.readInt(parcel, readInt);
            } else {
                ParcelReader.skipUnknownField(parcel, readInt);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        DataHolder dataHolder = new DataHolder(versionCode, columns, windows, statusCode, bundle);
        dataHolder.p = new Bundle();
        int columnIndex = 0;
        while (true) {
            String[] columnNames = dataHolder.o;
            if (columnIndex >= columnNames.length) {
                break;
            }
            dataHolder.p.putInt(columnNames[columnIndex], columnIndex);
            columnIndex++;
        }
        dataHolder.t = new int[dataHolder.q.length];
        int windowIndex = 0;
        int rowCount = 0;
        while (true) {
            CursorWindow[] cursorWindows = dataHolder.q;
            if (windowIndex >= cursorWindows.length) {
                dataHolder.u = rowCount;
                return dataHolder;
            }
            dataHolder.t[windowIndex] = rowCount;
            // Rows shared with the previous window are counted once. For windows of 10 rows
            // starting at 0 and 5 rows starting at 8, the total is 10, then 10 + 5 - (10 - 8) =
            // 13.
            rowCount += cursorWindows[windowIndex].getNumRows() - (rowCount - cursorWindows[windowIndex].getStartPosition());
            windowIndex++;
        }
    }

    @Override
    public final Object[] newArray(int i) {
        return new DataHolder[i];
    }
}
