/*
 * Converts 8-, 24- and 32-bit PCM byte buffers to 16-bit by writing two bytes per input sample.
 * configure records the input format and reports whether it changed. queueInput converts a whole
 * input buffer into a reused direct buffer and exposes it as the pending output, which getOutput
 * hands over only once. queueEndOfStream and flush manage the end flag, and reset also clears the
 * format.
 */
package app.ads;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An {@link AudioProcessor} that converts 8-bit, 24-bit and 32-bit PCM input to 16-bit PCM.
 *
 * <p>To use this audio processor, call {@link #configure(int, int, int)} with the desired input
 * format. After calling {@link #configure(int, int, int)}, the audio processor is active if an input
 * format requiring processing is configured.
 */
public final class PcmConverter implements AudioProcessor {

  /**
   * Pending output, or EMPTY_BUFFER when nothing waits. After queueInput it is the same object as
   * resampleBuffer, so the next queueInput overwrites its contents.
   */
  public ByteBuffer outputBuffer;
  public ByteBuffer resampleBuffer;

  public int sampleRate;
  public int channelCount;
  public int encoding;
  public boolean inputEnded;

  /** Creates a new PCM converter audio processor. */
  public PcmConverter() {
    outputBuffer = AudioProcessor.EMPTY_BUFFER;
    resampleBuffer = AudioProcessor.EMPTY_BUFFER;
    // -1 and 0 mark the unconfigured state, so the first configure call never matches the stored
    // format and returns true.
    sampleRate = -1;
    channelCount = -1;
    encoding = 0;
  }

  @Override
  public boolean configure(int sampleRate, int channelCount, int encoding)
      throws AudioProcessingException {
    // Accepted encodings: 8-bit (3), 16-bit (2), 24-bit (Integer.MIN_VALUE), 32-bit (1073741824).
    if (encoding != 3 && encoding != 2
        && encoding != Integer.MIN_VALUE && encoding != 1073741824) {
      throw new AudioProcessingException(sampleRate, channelCount, encoding);
    }
    // Returns false for an unchanged format without touching any state.
    if (this.sampleRate == sampleRate && this.channelCount == channelCount
        && this.encoding == encoding) {
      return false;
    }
    this.sampleRate = sampleRate;
    this.channelCount = channelCount;
    this.encoding = encoding;
    // 16-bit input needs no conversion, so the scratch buffer is released.
    if (encoding == 2) {
      resampleBuffer = AudioProcessor.EMPTY_BUFFER;
    }
    return true;
  }

  @Override
  public boolean isActive() {
    // False both before configuration and for 16-bit input.
    return encoding != 0 && encoding != 2;
  }

  @Override
  public int getOutputChannelCount() {
    return channelCount;
  }

  @Override
  public int getOutputEncoding() {
    return 2;
  }

  @Override
  public void queueInput(ByteBuffer inputBuffer) {
    int position = inputBuffer.position();
    int limit = inputBuffer.limit();
    int size = limit - position;
    int resampledSize;
    switch (encoding) {
      case 3: // 8-bit
        // For 120 input bytes, 8-bit gives 240, 24-bit gives 80 and 32-bit gives 60 bytes, always
        // two bytes per sample.
        resampledSize = size * 2;
        break;
      case Integer.MIN_VALUE: // 24-bit
        resampledSize = (size / 3) * 2;
        break;
      case 1073741824: // 32-bit
        resampledSize = size / 2;
        break;
      default:
        throw new IllegalStateException();
    }

    if (resampleBuffer.capacity() < resampledSize) {
      // Reallocated only when too small; otherwise the existing buffer is cleared and reused.
      resampleBuffer = ByteBuffer.allocateDirect(resampledSize).order(ByteOrder.nativeOrder());
    } else {
      resampleBuffer.clear();
    }

    switch (encoding) {
      case Integer.MIN_VALUE:
        for (int i = position; i < limit; i += 3) {
          // Keeps the second and third byte of each 3-byte sample and drops the first.
          resampleBuffer.put(inputBuffer.get(i + 1));
          resampleBuffer.put(inputBuffer.get(i + 2));
        }
        break;
      case 3:
        // 8->16 bit resampling. Shift each byte from [0, 256) to [-128, 128) and scale up.
        for (int i = position; i < limit; i++) {
          resampleBuffer.put((byte) 0);
          // For example, input byte 200 becomes 72 after a zero low byte, which reads as 72*256 =
          // 18432 as a little-endian 16-bit sample.
          resampleBuffer.put((byte) ((inputBuffer.get(i) & 0xFF) - 128));
        }
        break;
      case 1073741824:
        for (int i = position; i < limit; i += 4) {
          // Keeps the third and fourth byte of each 4-byte sample.
          resampleBuffer.put(inputBuffer.get(i + 2));
          resampleBuffer.put(inputBuffer.get(i + 3));
        }
        break;
      default:
        throw new IllegalStateException();
    }
    // The loops read by absolute index, so the position is moved here to mark all input consumed.
    inputBuffer.position(inputBuffer.limit());
    resampleBuffer.flip();
    outputBuffer = resampleBuffer;
  }

  @Override
  public void queueEndOfStream() {
    inputEnded = true;
  }

  @Override
  public ByteBuffer getOutput() {
    ByteBuffer outputBuffer = this.outputBuffer;
    this.outputBuffer = AudioProcessor.EMPTY_BUFFER;
    return outputBuffer;
  }

  @Override
  public boolean isEnded() {
    // True only after queueEndOfStream and once getOutput has taken the last buffer.
    return inputEnded && outputBuffer == AudioProcessor.EMPTY_BUFFER;
  }

  @Override
  public void flush() {
    // Keeps the configured format and the scratch buffer.
    outputBuffer = AudioProcessor.EMPTY_BUFFER;
    inputEnded = false;
  }

  @Override
  public void reset() {
    flush();
    resampleBuffer = AudioProcessor.EMPTY_BUFFER;
    sampleRate = -1;
    channelCount = -1;
    encoding = 0;
  }
}
