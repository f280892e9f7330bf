/*
 * Pairs an SMB header with its body buffer. The raw-bytes constructor wraps the bytes in an
 * SmbBodyPacket first.
 */
package smb.packet;

import buffer.Endianness;

import com.hierynomus.protocol.PacketData;
import com.hierynomus.smb.SMBHeader;

/**
 * SMB packet.
 *
 */
public abstract class SmbPacket implements PacketData {
	public SMBHeader header;
	public SmbBodyPacket body;

    public SmbPacket(SMBHeader header, SmbBodyPacket body) {
        this.header = header;
        this.body = body;
        // The body is handed to the header at construction, so header must not be null.
        header.a(body);
    }

	public SmbPacket(SMBHeader header, byte[] body) {
        this(header, new SmbBodyPacket(body, true, Endianness.DEFAULT));
	}

    /**
     * Leaves header and body null so they can be assigned later.
     */
    public SmbPacket() {
    }
}
