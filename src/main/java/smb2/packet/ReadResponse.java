/*
 * Parses a READ response. It skips the fixed fields, reads the data offset and the length, then
 * copies that many bytes from the offset into data.
 */
package smb2.packet;

import smb.packet.SmbBodyPacket;
import smbprotocol.Smb2Packet;

public final class ReadResponse
extends Smb2Packet {

    public int length;
    public byte[] data;

    @Override
    public final void readFrom(SmbBodyPacket input) {
        input.skipBytes(2);

        byte dataOffset = input.readByte();

        input.skipBytes(1);

        // The length is built from two unsigned 16-bit halves, low half first, so halves 0x0010
        // and 0x0001 give 65552.
        this.length = input.readShort() & 0xFFFF;
        this.length |= (input.readShort() & 0xFFFF) << 16;

        input.skipBytes(4);

        input.dataOffset = dataOffset;

        int length = this.length;
        byte[] data = new byte[length];
        input.readBytes(length, data);
        this.data = data;
    }
}
