// Stand-in for Minecraft's Entity: its world, UUID, position and command tags.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private final class_1937 world;
    private final UUID uuid = UUID.randomUUID();
    private class_243 pos = new class_243(0, 0, 0);
    private final Set<String> tags = new HashSet<>();

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public class_1937 method_37908() {
        return world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_243 method_19538() {
        return pos;
    }

    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
    }

    /**
     * This stub sets no cap; Minecraft refuses new tags once an entity holds 1024.
     */
    public boolean method_5780(String tag) {
        return tags.add(tag);
    }
}
