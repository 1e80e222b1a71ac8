/*
 * Builds a 22-character id from a random UUID: its 16 bytes plus a copy of the first byte are
 * Base64-encoded after the first byte's top four bits are replaced by HEADER_MASK.
 */
package installation.id;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public class FidGenerator {

    public static final byte HEADER_MASK = Byte.parseByte("01110000", 2);
    public static final byte DATA_MASK = Byte.parseByte("00001111", 2);

    public String generateId() {
        UUID uuid = UUID.randomUUID();
        byte[] ref = new byte[17];
        ByteBuffer byteBuffer = ByteBuffer.wrap(ref);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());
        byte[] extendRef = byteBuffer.array();
        // The 22 characters kept hold 132 bits, all 16 leading bytes plus the top four bits of
        // this copy, so the original top bits of byte 0 survive in the output.
        extendRef[16] = extendRef[0];
        extendRef[0] = (byte) (HEADER_MASK | DATA_MASK & extendRef[0]);
        String result = new String(Base64.encode(extendRef, 11), Charset.defaultCharset());
        return result.substring(0, 22);
    }
    
}
