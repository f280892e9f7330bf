/*
 * Parses an error response by skipping only its two-byte structure size, and reads nothing else.
 */
package smb2.packet;

import smb.packet.SmbBodyPacket;
import smbprotocol.Smb2Packet;

public final class ErrorResponse
extends Smb2Packet {

    @Override
    public final void readFrom(
        SmbBodyPacket input
    ) {
        input.skipBytes(2);
    }
}
