/*
 * Builds an SMB2 SET_INFO request. The constructor fixes structure size 33 and info type 1.
 * writeTo writes the fixed fields, then the file identifier from info, then the whole buffer.
 */
package smb2.packet;

import smb.packet.SmbBodyPacket;
import smbfile.FileInfo;
import smbprotocol.Smb2Command;
import smbprotocol.Smb2Packet;
import smbprotocol.SmbHeader;
import support.AppUtils;

public final class SetInfoRequest
extends Smb2Packet {

    public final FileInfo info;

    public final int infoType;

    public final int infoClass;

    public final byte[] buffer;

    public SetInfoRequest(
        SmbHeader header,
        long sessionId,
        long treeId,
        FileInfo info,
        int infoClass,
        byte[] buffer
    ) {
        super(33, header, Smb2Command.SMB2_SET_INFO, sessionId, treeId);

        this.info = info;
        this.infoType = 1;
        this.infoClass = infoClass;
        this.buffer = buffer;
    }

    @Override
    public final void writeTo(SmbBodyPacket output) {
        output.writeShort(this.structureSize);

        int infoType = this.infoType;
        long typeValue;
        // Types 1 to 4 are written as themselves, and any other value throws NullPointerException
        // through throw null; the constructor only ever sets 1.
        if (infoType != 1) {
            if (infoType != 2) {
                if (infoType != 3) {
                    if (infoType != 4) {
                        throw null;
                    }
                    typeValue = 4L;
                } else {
                    typeValue = 3L;
                }
            } else {
                typeValue = 2L;
            }
        } else {
            typeValue = 1L;
        }

        output.writeByte((byte) (int) typeValue);
        int infoClass = this.infoClass;
        // A nonzero class goes through AppUtils.intToLong, and only the low byte of its result is
        // written.
        output.writeByte(infoClass == 0 ? (byte) 0 : (byte) (int) AppUtils.intToLong(infoClass));

        byte[] buffer = this.buffer;

        output.writeInt(buffer.length);
        // Offset 96 is the 64-byte header plus 32 fixed body bytes. buffer must be non-null, and
        // an empty one writes length 0 and no data.
        output.writeShort(96);
        output.writeTwoZeros();
        output.writeInt(0L);
        this.info.writeTo(output);

        output.writeBytes(buffer.length, buffer);
    }
}
