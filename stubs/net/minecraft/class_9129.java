// Stand-in for Minecraft's packet buffer (intermediary class_9129): the wire types over a netty ByteBuf.
package net.minecraft;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

/** Reads and writes VarInts, bounded UTF-8 strings, booleans, floats and longs. */
public class class_9129 {
    private final ByteBuf buf;

    public class_9129(ByteBuf buf) { this.buf = buf; }

    /** Writes a VarInt: seven bits a byte, low groups first, the high bit set while more follow. */
    public void method_10804(int v) {
        while ((v & ~0x7F) != 0) { buf.writeByte(v & 0x7F | 0x80); v >>>= 7; }
        buf.writeByte(v);
    }

    /** Reads a VarInt of at most five bytes. */
    public int method_10816() {
        int v = 0;
        for (int i = 0; i < 5; i++) {
            byte b = buf.readByte();
            v |= (b & 0x7F) << 7 * i;
            if ((b & 0x80) == 0) return v;
        }
        throw new IllegalStateException("VarInt longer than 5 bytes");
    }

    /** Writes a string of at most max characters as its UTF-8 byte length, then its bytes. */
    public void method_10788(String s, int max) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (s.length() > max || bytes.length > 3 * max)
            throw new IllegalArgumentException("String too long: " + s.length() + " chars, max " + max);
        method_10804(bytes.length);
        buf.writeBytes(bytes);
    }

    /** Reads a string written by method_10788, refusing one of more than max characters. */
    public String method_10800(int max) {
        int n = method_10816();
        if (n < 0 || n > 3 * max) throw new IllegalStateException("String of " + n + " bytes, max " + 3 * max);
        String s = buf.readCharSequence(n, StandardCharsets.UTF_8).toString();
        if (s.length() > max) throw new IllegalStateException("String too long: " + s.length() + " chars, max " + max);
        return s;
    }

    public void method_52964(boolean v) { buf.writeBoolean(v); }
    public boolean readBoolean() { return buf.readBoolean(); }
    public void method_52941(float v) { buf.writeFloat(v); }
    public float readFloat() { return buf.readFloat(); }
    public void method_52974(long v) { buf.writeLong(v); }
    public long readLong() { return buf.readLong(); }
}
