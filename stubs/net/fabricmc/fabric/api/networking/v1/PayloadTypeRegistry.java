// Stand-in for Fabric API's PayloadTypeRegistry: the codecs of the payload types of one direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Keeps each payload type's codec under its id, for buffers B. */
public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>(), C2S = new PayloadTypeRegistry<>();
    private final Map<class_2960, class_9139<? super B, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry() {}

    /** The registry of server-to-client payloads. */
    public static PayloadTypeRegistry<class_9129> playS2C() { return S2C; }

    /** The registry of client-to-server payloads. */
    public static PayloadTypeRegistry<class_9129> playC2S() { return C2S; }

    /** Keeps the codec under the id; a second registration of the same id is refused. */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null) throw new IllegalArgumentException("Payload type already registered: " + id.id());
    }

    /** The codec registered under the id, or null. */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_9139<? super B, T> get(class_2960 id) { return (class_9139<? super B, T>) codecs.get(id); }
}
