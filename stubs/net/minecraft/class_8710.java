// Stand-in for Minecraft's custom payload (intermediary class_8710) and its typed id (class_9154).
package net.minecraft;

/** A custom payload, which names the type it is sent under. */
public interface class_8710 {

    /** The typed id this payload is registered and sent under. */
    class_9154<? extends class_8710> method_56479();

    /** A payload type's id. */
    record class_9154<T extends class_8710>(class_2960 id) {}
}
