/*
 * Holds two integers and a source object whose meaning depends on which constructor ran; kind
 * records which one. For a DataHolder the integers are a row and a window index, and the typed
 * getters read that row from that window, looking up the column index by name in the holder's
 * column map. For a sample-size box they are the fixed sample size and the sample count. The
 * sample getters can fall back to reading further values from the reader.
 */
package app.data;

import android.net.Uri;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.a_2;

import java.util.Objects;

import app.ads.AtomReader;
import app.ads.AudioUtil;
import app.ads.ByteReader;
import app.ads.Format;
import app.ads.SampleSource;
import app.ads.SampleTable;
import app.ads.TrackBox;
import lombok.val;

public class DataRow implements SampleTable, SampleSource {
    // Records which constructor built this object
    public final int kind;
    public int first;
    public final Object source;
    public int second;

    public DataRow(int row, int window, String tableName) {
        this.kind = 2;
        this.first = row;
        this.second = window;
        this.source = tableName;
    }

    public DataRow(DataHolder dataHolder, int row) {
        this.kind = 0;
        Objects.requireNonNull(dataHolder, "null reference");
        this.source = dataHolder;
        boolean z = true;
        if (row < 0 || row >= dataHolder.u) {
            z = false;
        }
        a_2.k(z);
        this.first = row;
        this.second = dataHolder.S0(row);
    }

    /**
     * Skips 12 bytes from the reader's current position, then reads the two stored values.
     */
    public DataRow(AtomReader atomReader) {
        this.kind = 1;
        this.source = atomReader.drefData;
        ByteReader byteReader = (ByteReader) this.source;
        byteReader.skipBytes(12);
        this.first = byteReader.readInt();
        this.second = byteReader.readInt();
    }

    public DataRow(TrackBox trackBox, Format format) {
        this.kind = 3;
        this.source = trackBox.stsz;
        val byteReader = (ByteReader) this.source;
        // Position 12 passes the box header and the version/flags, so the next two reads give the
        // fixed sample size and the sample count.
        byteReader.setPosition(12);
        var sampleSize = byteReader.readSize();
        // For raw PCM, a fixed size of 0, or one that is not a multiple of the frame size, is
        // replaced by the frame size. For example, with a 4-byte frame, sizes 0 and 6 become 4,
        // while 8 stays 8.
        if ("audio/raw".equals(format.sampleMimeType)) {
            var pcmFrameSize = AudioUtil.getPcmFrameSize(format.pcmEncoding, format.channelCount);
            if (sampleSize == 0) {
                sampleSize = pcmFrameSize;
            } else if (sampleSize % pcmFrameSize != 0) {
                sampleSize = pcmFrameSize;
            }
        }
        // -1 marks a box with no fixed size, in which case getSampleSize reads each sample's size
        // from the reader.
        this.first = sampleSize == 0 ? -1 : sampleSize;
        this.second = byteReader.readSize();
    }

    public int getInt2(String empty) {
        val dataHolder = (DataHolder) this.source;
        val b2 = this.first;
        val i = this.second;
        dataHolder.T0(empty, b2);
        return dataHolder.q[i].getInt(b2, dataHolder.p.getInt(empty));
    }

    public long getLong2(String empty) {
        val dataHolder = (DataHolder) this.source;
        val b2 = this.first;
        val i2 = this.second;
        dataHolder.T0(empty, b2);
        return dataHolder.q[i2].getLong(b2, dataHolder.p.getInt(empty));
    }

    public String getString(String empty) {
        return ((DataHolder) this.source).R0(empty, this.first, this.second);
    }

    public Uri getUri(String empty) {
        // A null column value yields null instead of a parsed Uri.
        String value = (((DataHolder) this.source)).R0(empty, this.first, this.second);
        if (value == null) {
            return null;
        }
        return Uri.parse(value);
    }

    public boolean hasColumn(String empty) {
        return ((DataHolder) this.source).p.containsKey(empty);
    }

    @Override
    public boolean hasSamples() {
        return this.first != 0;
    }

    public boolean isNull2(String empty) {
        val dataHolder = (DataHolder) this.source;
        val b2 = this.first;
        val i2 = this.second;
        dataHolder.T0(empty, b2);
        return dataHolder.q[i2].isNull(b2, dataHolder.p.getInt(empty));
    }

    @Override
    public int getChunkIndex() {
        switch (this.kind) {
            case 1:
                return this.second;
            case 2:
            case 3:
            default:
                return this.second;
        }
    }

    @Override
    public int getSampleCount() {
        switch (this.kind) {
            case 0:
                return this.first;
            case 2:
                return this.first;
            case 3:
                return this.first;
            default:
                val i = this.first;
                // In the reader-built form, a stored zero means each call reads the next count
                // from the reader.
                return i == 0 ? ((ByteReader) this.source).readInt() : i;
        }
    }

    @Override
    public int getSampleSize() {
        var i = this.first;
        // With no fixed size, each call consumes the next size entry, so samples must be queried
        // in order.
        return i == -1 ? ((ByteReader) this.source).readSize() : i;
    }
}
