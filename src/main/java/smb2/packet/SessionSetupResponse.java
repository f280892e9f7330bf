/*
 * Reads and writes session setup bodies. readFrom decodes the session flags and copies the
 * security buffer from its stated offset. writeTo emits a fixed 24-byte layout followed by the
 * buffer. After readFrom, buffer is never null, and a zero length yields an empty array without
 * setting the data offset.
 */
package smb2.packet;

import helpers.EnumFlags;
import smb.packet.SmbBodyPacket;
import smbcodec.SmbFieldCodec;
import smbprotocol.Smb2Command;
import smbprotocol.Smb2Packet;
import smbprotocol.SmbHeader;

import java.util.EnumSet;

public final class SessionSetupResponse
extends Smb2Packet {

    public SmbHeader header;
    public byte securityMode;
    public long capabilities;
    public byte[] buffer;
    public EnumSet sessionFlags;

    public SessionSetupResponse() {
    }

    public SessionSetupResponse(
        int structureSize,
        SmbHeader header,
        Smb2Command command,
        long sessionId,
        long treeId
    ) {
        super(structureSize, header, command, sessionId, treeId);
    }

    @Override
    public final void readFrom(SmbBodyPacket input) {
        input.skipStructureSize();

        SmbFieldCodec codec = input.codec;

        this.sessionFlags = EnumFlags.fromBitmask(codec.readUnsignedShort(input), SessionFlag.class);

        int dataOffset = codec.readUnsignedShort(input);

        int length = codec.readUnsignedShort(input);

        byte[] data;

        if (length > 0) {
            input.dataOffset = dataOffset;

            data = new byte[length];

            input.readBytes(length, data);
        } else {
            data = new byte[0];
        }

        this.buffer = data;
    }

    @Override
    public final void writeTo(SmbBodyPacket output) {
        output.writeShort(this.structureSize);

        output.writeByte((byte) 0);
        output.writeByte(this.securityMode);
        // Only the low eight bits are kept, so capabilities 0x147 is written as 0x47.
        output.writeInt(this.capabilities & 0xffL);

        // Four zero bytes are written here. The 88 that follows is the 64-byte header plus the 24
        // fixed body bytes (2+1+1+4+4+2+2+8), so the buffer starts right after this layout.
        output.writeFourZeros();

        // security buffer offset
        output.writeShort(88);

        // A null buffer is written as length 0, and no bytes follow it.
        byte[] buffer = this.buffer;
        output.writeShort(buffer != null ? buffer.length : 0);
        output.writeLong(0L);

        byte[] securityBuffer = this.buffer;
        if (securityBuffer != null) {
            output.writeBytes(securityBuffer.length, securityBuffer);
        }
    }
}
