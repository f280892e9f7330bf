/*
 * Builds an SMB2 READ request. The constructor fixes structure size 49 and the command, and
 * writeTo emits the body fields in wire order, taking the file identifier from session.
 */
package smb2.packet;

import smb.packet.SmbBodyPacket;
import smbfile.FileInfo;
import smbprotocol.ConnectionState;
import smbprotocol.Smb2Command;
import smbprotocol.Smb2Request;
import smbprotocol.SmbHeader;

public final class ReadRequest
extends Smb2Request {

    public final FileInfo session;
    public final long offset;

    public ReadRequest(
        SmbHeader header,
        FileInfo session,
        long sessionId,
        long treeId,
        long offset,
        int length
    ) {
        super(49, header, Smb2Command.SMB2_READ, sessionId, treeId, length);
        this.session = session;
        this.offset = offset;
    }

    @Override
    public final void writeTo(SmbBodyPacket output) {
        output.writeShort(this.structureSize);

        output.writeByte((byte) 0);
        output.writeByte((byte) 0);

        // read length is capped by the available credits (64 KiB each)
        int maxLength = ((ConnectionState) this.state).availableCredits * 65536;
        output.writeInt(Math.min(this.length, maxLength));

        output.writeLong(this.offset);

        this.session.writeTo(output);

        // A minimum count of 1 comes first, followed by zero channel and remaining-bytes fields.
        output.writeInt(1L);
        output.writeInt(0L);
        output.writeInt(0L);

        output.writeShort(0);
        output.writeShort(0);

        output.writeByte((byte) 0);
    }
}
