// Stand-in for Minecraft's namespaced id (intermediary class_2960): a namespace and a path.
package net.minecraft;

/** A namespaced id; two ids of the same namespace and path are equal. */
public record class_2960(String namespace, String path) {

    /** Builds the id of a path under a namespace. */
    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace, path); }

    /** Gives "namespace:path". */
    @Override public String toString() { return namespace + ":" + path; }
}
