/*
 * A PacketBuffer for SMB message bodies. It defaults to Endianness.DEFAULT when built empty and
 * adds helpers that write runs of zero bytes.
 */
package smb.packet;

import buffer.Endianness;
import buffer.PacketBuffer;

import java.util.Arrays;

/**
 * SMB body packet specifics.
 *
 */
public class SmbBodyPacket extends PacketBuffer {
    /**
     * Shared constant buffers, so writeTwoZeros and writeFourZeros allocate nothing. The code here
     * only reads them.
     */
    public static final byte[] ZEROS_2 = new byte[2];  // Initialized with zeroes
    public static final byte[] ZEROS_4 = new byte[4];  // Initialized with zeroes

    public SmbBodyPacket() {
        super(Endianness.DEFAULT);
    }

    public SmbBodyPacket(byte[] data, boolean big, Endianness endianness) {
        super(data, big, endianness);
    }

    // Writing
    public final void writeZeros(int count) {
        // Java already fills new arrays with zeros, so the fill only restates that. A negative
        // count makes the array creation throw.
        byte[] _zeros = new byte[count];
        Arrays.fill(_zeros, (byte) 0);
        putBytes(_zeros.length, _zeros);
    }


    public final void writeTwoZeros() {
        putBytes(ZEROS_2.length, ZEROS_2);
    }


    public final void writeFourZeros() {
        putBytes(ZEROS_4.length, ZEROS_4);
    }
}
