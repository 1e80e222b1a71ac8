/*
 * Encoder that never encodes: each call throws an EncodingException naming the value's canonical
 * class name. A null value fails earlier with a NullPointerException. A context that is not an
 * ObjectEncoderContext fails the cast before the throw is reached.
 */
package io.encoder;

import encoding.EncodingException;
import encoding.ObjectEncoder;
import encoding.ObjectEncoderContext;

public final class ThrowingEncoder implements ObjectEncoder {
    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

    @Override
    public final void encode(Object value, Object context) {
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        EncoderConfig.TimestampEncoder timestampEncoder = EncoderConfig.TIMESTAMP_ENCODER;
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
