package app.ads;

import checks.Conditions;
import app.ui2.CardGameListener;
import app.ui2.GameApplication;

import com.briteren.android.cards.preferences.MainPreferencesActivity;

import java.security.GeneralSecurityException;
import java.util.Objects;

/**
 * What the fields hold depends on the constructor: a generated key with its size, parallel seek
 * tables, or listener wiring. Readers must know which constructor built the object.
 */
public class SeekIndex {
    public final Object keyType;
    public Object offsets;
    public int tagSize;
    public Object primaryKey;
    public final int segmentSize;
    public Object flags;

    public SeekIndex(KeyTemplateData template) {
        // The type URL decides which field receives the generated key. segmentSize is set on every
        // branch that does not throw.
        try {
            keyType = template.getTypeUrl();
            if (((String) keyType).equals(KeyTypes.GCM)) {
                try {
                    GcmKeyFormat format = GcmKeyFormat.parseFrom(template.getValue(),
                            ParseRegistry.empty());
                    primaryKey = (GcmKey) KeyGenerators.newKey(template);
                    segmentSize = format.getKeySize();
                } catch (ProtoParseException e) {
                    throw new GeneralSecurityException("invalid KeyFormat protobuf, expected AesGcmKeyFormat", e);
                }
            } else if (((String) keyType).equals(KeyTypes.CTR_HMAC)) {
                try {
                    CtrHmacKeyFormat format = CtrHmacKeyFormat.parseFrom(template.getValue(),
                            ParseRegistry.empty());
                    offsets = (CtrHmacKey) KeyGenerators.newKey(template);
                    tagSize = format.getCipherFormat().getKeySize();
                    // The size is the cipher key size plus the MAC key size, e.g. 16 + 32 = 48,
                    // and tagSize keeps the cipher part.
                    segmentSize = tagSize + format.getMacFormat().getKeySize();
                } catch (ProtoParseException e) {
                    throw new GeneralSecurityException("invalid KeyFormat protobuf, expected AesCtrHmacAeadKeyFormat", e);
                }
            } else if (((String) keyType).equals(AlternateKeyTypes.KEY_TYPE)) {
                try {
                    AlternateKeyFormat format = AlternateKeyFormat.parseFrom(template.getValue(),
                            ParseRegistry.empty());
                    flags = (AlternateKey) KeyGenerators.newKey(template);
                    segmentSize = format.getKeySize();
                } catch (ProtoParseException e) {
                    throw new GeneralSecurityException("invalid KeyFormat protobuf, expected AesCtrHmacAeadKeyFormat", e);
                }
            } else {
                // Any other type URL is rejected with GeneralSecurityException.
                String valueOf = String.valueOf(keyType);
                throw new GeneralSecurityException(valueOf.length() != 0 ? "unsupported AEAD DEM key type: ".concat(valueOf) : new String("unsupported AEAD DEM key type: "));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starting at the floor position of {@code startIndex} in the sorted primary table, walks
     * backwards to the first entry whose flag has bit 0 set.
     *
     * @param startIndex The value to look up in the primary table.
     * @return The matching index, or -1 if there is none.
     */
    public int previousSetIndex(long startIndex) {
        // This works only on objects from the array constructor: primaryKey must be a long[] and
        // flags an int[], or the casts fail.
        int startFrameIndex =
                ArraySearch.floorIndex(
                        (long[]) primaryKey,
                        startIndex,
                        true,
                        false);
        for (int i = startFrameIndex; i >= 0; i--) {
            if ((((int[]) flags)[i] & 1) != 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Starting at the ceiling position of {@code startIndex} in the sorted primary table, walks
     * forwards to the first entry whose flag has bit 0 set.
     *
     * @param startIndex The value to look up in the primary table.
     * @return The matching index, or -1 if there is none.
     */
    public int nextSetIndex(long startIndex) {
        int startFrameIndex =
                ArraySearch.ceilIndex(
                        (long[]) primaryKey,
                        startIndex,
                        true,
                        false);
        // The loop is bounded by primaryKey's length, and the array constructor makes flags the
        // same length.
        for (int i = startFrameIndex; i < ((long[]) primaryKey).length; i++) {
            if ((((int[]) flags)[i] & 1) != 0) {
                return i;
            }
        }
        return -1;
    }
    public SeekIndex(long[] positions, int[] sizes, int maxSize, long[] times, int[] flagValues) {
        // All four arrays must match the length of times. This is checked before any field is set.
        int length = times.length;
        Conditions.require(sizes.length == length);
        int positionCount = positions.length;
        Conditions.require(positionCount == length);
        Conditions.require(flagValues.length == length);
        keyType = positions;
        offsets = sizes;
        tagSize = maxSize;
        primaryKey = times;
        flags = flagValues;
        // segmentSize is the entry count, e.g. 10 for ten-element arrays.
        segmentSize = positionCount;
    }

    public SeekIndex(Class targetClass, CardGameListener listener, CardGameListener otherListener, int segmentSize, int tagSize) {
        // This throws NullPointerException unless GameApplication.instance is already set.
        Objects.requireNonNull(GameApplication.instance);
        flags = MainPreferencesActivity.class;
        offsets = targetClass;
        keyType = listener;
        primaryKey = otherListener;
        this.segmentSize = segmentSize;
        this.tagSize = tagSize;
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
