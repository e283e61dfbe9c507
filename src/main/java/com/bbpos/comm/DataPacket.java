/*
 * Represents one framed message on the reader link: the byte-array constructor parses a received
 * frame, and the field constructor builds an outgoing one. toBytes serialises a packet back into a
 * frame: two header bytes, one byte packing the type and the code, a big-endian two-byte body
 * length, the body, and a trailing checksum from Checksum.compute over everything before it. The
 * task classes build outgoing packets with the field constructor and hand them to CommLink's send
 * queue, and copy gives a second packet that shares no arrays with the first.
 */
package com.bbpos.comm;

import java.io.ByteArrayOutputStream;

final class DataPacket {
    private byte[] body;
    private byte code;
    private byte[] header;
    /**
     * Set only when header[1] % 2 == 1, which in Java holds just for odd values from 1 to 127; a
     * negative byte such as (byte) 0x81 is -127, and -127 % 2 is -1, so it stays false.
     */
    private boolean oddFlag = false;
    private byte type;

    /**
     * Needs at least five bytes and at least as many bytes after the fifth as the declared body
     * length; any bytes beyond the body, such as a trailing checksum, are ignored and are not
     * verified here.
     */
    protected DataPacket(byte[] bytes) {
        if (bytes == null || bytes.length < 5) {
            throw new IllegalArgumentException("packet too short");
        }
        // Big-endian length, for example bytes[3] = 0x01 and bytes[4] = 0x02 give (1 << 8) | 2 =
        // 258; the & 255 stops sign extension on bytes of 0x80 and above.
        int bodyLength = ((bytes[3] & 255) << 8) | (bytes[4] & 255);
        if (bodyLength > bytes.length - 5) {
            throw new IllegalArgumentException("packet body length exceeds data");
        }
        this.header = new byte[2];
        System.arraycopy(bytes, 0, this.header, 0, this.header.length);
        // The type is bits 6 and 7 and the code is bits 0 to 3 of the third byte, so bits 4 and 5
        // are dropped; 0xC5 gives type 3 and code 5.
        this.type = (byte) ((bytes[2] >> 6) & 3);
        this.code = (byte) (bytes[2] & 15);
        this.body = new byte[bodyLength];
        System.arraycopy(bytes, 5, this.body, 0, this.body.length);
        if (this.header[1] % 2 == 1) {
            this.oddFlag = true;
        }
    }

    /**
     * Keeps the given arrays by reference, without copying; the header must be non-null with at
     * least two elements, or the parity check below throws.
     */
    protected DataPacket(byte[] header, byte type, byte code, byte[] body) {
        this.header = header;
        this.type = type;
        this.code = code;
        this.body = body;
        if (this.header[1] % 2 == 1) {
            this.oddFlag = true;
        }
    }

    protected final void setCode(byte c) {
        this.code = c;
    }

    /**
     * Getters return the internal arrays themselves, so a caller that writes into them changes
     * this packet.
     */
    protected final byte[] getHeader() {
        return this.header;
    }

    protected final byte getType() {
        return this.type;
    }

    protected final byte getCode() {
        return this.code;
    }

    /**
     * Delegates to copy, so a clone also gets its own header and body arrays.
     */
    protected final Object clone() {
        return copy();
    }

    protected final byte[] getBody() {
        return this.body;
    }

    protected final boolean isOdd() {
        return this.oddFlag;
    }

    protected final byte[] toBytes() {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bao.write(this.header, 0, this.header.length);
        // Masks keep the type to two bits and the code to four, mirroring the parse; a code of
        // 0x1F goes out as 0xF.
        bao.write(((this.type & 3) << 6) | (this.code & 15));
        if (this.body != null) {
            // Only the low 16 bits of the length are written, so this field can hold body lengths
            // up to 65535.
            bao.write((this.body.length >> 8) & 255);
            bao.write(this.body.length & 255);
            bao.write(this.body, 0, this.body.length);
        } else {
            // A null body goes out as length zero with no body bytes, so the parsing constructor
            // reads it back as an empty array.
            bao.write(0);
            bao.write(0);
        }
        // The checksum covers the header, type and code byte, length and body written so far, and
        // it is appended as the last byte.
        bao.write(Checksum.compute(bao.toByteArray()));
        return bao.toByteArray();
    }

    /**
     * The header is always copied, but the body is copied only when present, so a null body stays
     * null in the copy.
     */
    protected final DataPacket copy() {
        byte[] bodyCopy = null;
        byte[] headerCopy = new byte[this.header.length];
        System.arraycopy(this.header, 0, headerCopy, 0, headerCopy.length);
        if (this.body != null) {
            bodyCopy = new byte[this.body.length];
            System.arraycopy(this.body, 0, bodyCopy, 0, bodyCopy.length);
        }
        return new DataPacket(headerCopy, this.type, this.code, bodyCopy);
    }
}
