/*
 * Builds a tree connect request whose body is a short fixed part followed by the share path in
 * UTF-16LE. path must be set before writeTo is called.
 */
package smb2.packet;

import smb.packet.SmbBodyPacket;
import smbcharsets.SmbCharsets;
import smbcodec.SmbFieldCodec;
import smbprotocol.Smb2Command;
import smbprotocol.Smb2Packet;
import smbprotocol.SmbHeader;
import smbshare.SharePath;

public final class TreeConnectRequest
extends Smb2Packet {

    public SharePath path;

    public TreeConnectRequest(
        int structureSize,
        SmbHeader header,
        Smb2Command command,
        long sessionId,
        long treeId
    ) {
        super(structureSize, header, command, sessionId, treeId);
    }

    @Override
    public final void writeTo(SmbBodyPacket output) {
        output.writeShort(this.structureSize);
        output.writeTwoZeros();     // uint16_t flags;

        // path offset
        output.writeShort(72);
        // path length in bytes
        String path = this.path.getPath();
        SmbFieldCodec codec = output.codec;
        // The length counts two bytes per char, so a 12-char path gives 24; the offset 72 above is
        // the 64-byte header plus the 8 fixed body bytes.
        if (path == null) {
            codec.writeUnsignedShort(output, 0);
        }
        else {
            codec.writeUnsignedShort(output, path.length() * 2);
        }

        output.writeString(path, SmbCharsets.UTF_16LE);
    }
}
