/*
 * Writes one object to a Writer. Each call builds a fresh ObjectWriter from the config's object
 * encoders, value encoders, fallback encoder and options, so no writer state carries over between
 * calls. finish runs before the flush so that anything it completes reaches the stream.
 */
package io.encoder;

import encoding.WriterEncoder;

import java.io.IOException;
import java.io.Writer;

public class WriterObjectEncoder implements WriterEncoder {

    public final EncoderConfig config;

    public WriterObjectEncoder(EncoderConfig encoderConfig) {
        config = encoderConfig;
    }

    @Override
    public void write(Object obj, Writer writer) throws IOException {
        ObjectWriter objectWriter = new ObjectWriter(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.options);
        objectWriter.writeValue(obj, false);
        objectWriter.finish();
        objectWriter.out.flush();
    }
}
