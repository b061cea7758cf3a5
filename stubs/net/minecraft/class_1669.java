// Stand-in for Minecraft's EvokerFangsEntity: its owner and yaw; biting is left to the host side.
package net.minecraft;

public class class_1669 extends class_1297 {
    public final float yaw;
    private final class_1309 owner;

    public class_1669(class_1937 world, double x, double y, double z, float yaw, int warmup, class_1309 owner) {
        super(world);
        method_5814(x, y, z);
        this.yaw = yaw;
        this.owner = owner;
    }

    public class_1309 method_7470() {
        return owner;
    }
}
