/*
 * Growable byte array that keeps the used length in size.
 */
package app.calc.parser;

public final class ByteBuffer2 {
    public byte[] buffer;
    public int size;

    public void append(byte b) {
        // The array doubles when full, so buffer must start non-empty.
        if (size >= buffer.length) {
            byte[] newBuffer = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
        }
        buffer[size++] = b;
    }
}
