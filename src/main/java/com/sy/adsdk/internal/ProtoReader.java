/*
 * Reads fields from a byte array in the protocol buffer wire format, advancing one shared cursor,
 * pos, as each read consumes bytes. Callers read a tag varint, then call either the matching value
 * reader or skipField for that wire type. Length-delimited reads check bounds first and throw
 * IOException when the data runs out.
 */
package com.sy.adsdk.internal;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ProtoReader {
    public final byte[] data;
    public int pos = 0;

    static {
        FieldReader<Integer> intReader = ProtoReader::readIntField;
        FieldReader<String> stringReader = (reader, wireType) -> {
            if (wireType == 2) {
                return reader.readString();
            }
            reader.skipField(wireType);
            return null;
        };
    }

    public ProtoReader(byte[] data) {
        this.data = data;
    }

    public boolean hasMore() {
        return this.pos < this.data.length;
    }

    /**
     * Base-128 little-endian: each byte adds its low 7 bits at the next shift, and a clear high
     * bit ends the value. The bytes 0xAC 0x02 give 44 + (2<<7) = 300.
     */
    public long readVarint() throws IOException {
        long result = 0L;
        int shift = 0;

        do {
            if (this.pos >= this.data.length) {
                throw new IOException("Unexpected end of data");
            }

            byte b = this.data[this.pos++];
            result |= (long)(b & 127) << shift;
            if ((b & 128) == 0) {
                return result;
            }

            shift += 7;
        } while (shift < 64);

        throw new IOException("Varint too long");
    }

    public boolean readBool() throws IOException {
        return this.readVarint() != 0L;
    }

    public int readOptionalInt() throws IOException {
        // Returns 0 instead of throwing when no bytes remain.
        return !this.hasMore() ? 0 : (int)this.readVarint();
    }

    public String readString() throws IOException {
        // A varint above Integer.MAX_VALUE may wrap to a negative int here, which ensureAvailable
        // rejects.
        int len = (int)this.readVarint();
        this.ensureAvailable(len);
        String s = new String(this.data, this.pos, len, StandardCharsets.UTF_8);
        this.pos += len;
        return s;
    }


    public double readDouble() throws IOException {
        // Eight bytes, least significant first, form the IEEE 754 bits; pos moves only after the
        // bounds check passes.
        int startPos = this.pos;
        int endPos = startPos + 8;
        if (endPos > this.data.length) {
            throw new IOException("Unexpected end of data");
        } else {
            long bits = 0L;
            bits |= (long)(this.data[startPos++] & 255);
            bits |= ((long)this.data[startPos++] & 255L) << 8;
            bits |= ((long)this.data[startPos++] & 255L) << 16;
            bits |= ((long)this.data[startPos++] & 255L) << 24;
            bits |= ((long)this.data[startPos++] & 255L) << 32;
            bits |= ((long)this.data[startPos++] & 255L) << 40;
            bits |= ((long)this.data[startPos++] & 255L) << 48;
            bits |= ((long)this.data[startPos] & 255L) << 56;
            this.pos = endPos;
            return Double.longBitsToDouble(bits);
        }
    }

    public byte[] readBytes() throws IOException {
        int len = (int)this.readVarint();
        this.ensureAvailable(len);
        byte[] result = new byte[len];
        System.arraycopy(this.data, this.pos, result, 0, len);
        this.pos += len;
        return result;
    }

    // Reads a varint field as int; any other wire type is skipped and yields null.
    public static Integer readIntField(ProtoReader reader, int wireType) throws IOException {
        if (wireType == 0) {
            return (int)reader.readVarint();
        }
        reader.skipField(wireType);
        return null;
    }

    public void skipField(int wireType) throws IOException {
        switch(wireType) {
            case 0:
                this.readVarint();
                break;
            // Wire type 1 is a fixed 64-bit value and type 5 a fixed 32-bit one, so they skip 8
            // and 4 bytes.
            case 1:
                this.pos += 8;
                break;
            case 2:
                int len = (int)this.readVarint();
                this.ensureAvailable(len);
                this.pos += len;
                break;
            // Group start and end types 3 and 4 are not supported and fail like unknown types.
            case 3:
            case 4:
            default:
                throw new IOException("Unknown wire type: " + wireType);
            case 5:
                this.pos += 4;
        }

    }

    private void ensureAvailable(int len) throws IOException {
        // Rejects negative lengths and any length past the bytes left after pos.
        if (len < 0 || this.pos > this.data.length || len > this.data.length - this.pos) {
            throw new IOException("Unexpected end of data");
        }
    }

    public interface FieldReader<T> {
        T read(ProtoReader reader, int wireType) throws IOException;
    }
}
