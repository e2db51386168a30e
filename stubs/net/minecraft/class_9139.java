// Stand-in for Minecraft's packet codec (intermediary class_9139): writes a value to a buffer and reads it back.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** A codec of values V over buffers B. */
public interface class_9139<B, V> {

    /** Reads a value from the buffer. */
    V decode(B buf);

    /** Writes the value to the buffer. */
    void encode(B buf, V value);

    /** Pairs an encoder taking (value, buffer) with a decoder taking the buffer. */
    static <B, V> class_9139<B, V> method_56438(BiConsumer<V, B> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            public V decode(B buf) { return decoder.apply(buf); }
            public void encode(B buf, V value) { encoder.accept(value, buf); }
        };
    }
}
