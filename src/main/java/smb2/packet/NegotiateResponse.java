/*
 * Parses a response body into a security mode and two flag sets, reading the fields strictly in
 * wire order.
 */
package smb2.packet;

import helpers.EnumFlags;
import smbaccess.SmbAccessMask;
import smb.packet.SmbBodyPacket;
import smbcodec.SmbFieldCodec;
import smbprotocol.Smb2Packet;
import smbprotocol.SmbCapability;
import smbprotocol.SmbDialect;

import java.util.EnumSet;

public final class NegotiateResponse
extends Smb2Packet {

    public byte securityMode;
    public EnumSet capabilities;
    public EnumSet dialects;

    @Override
    public final void readFrom(SmbBodyPacket input) {
        input.skipBytes(2);

        this.securityMode = input.readByte();

        // The byte after the security mode is read and discarded so the cursor stays aligned with
        // the next field.
        input.readByte();

        SmbFieldCodec codec = input.codec;

        this.capabilities = EnumFlags.fromBitmask(
            codec.readUnsignedInt(input),
            SmbCapability.class
        );

        this.dialects = EnumFlags.fromBitmask(
            codec.readUnsignedInt(input),
            SmbDialect.class
        );

        // This third 32-bit mask is decoded but not stored, and reading it still advances past the
        // field.
        EnumFlags.fromBitmask(
            codec.readUnsignedInt(input),
            SmbAccessMask.class
        );
    }
}
