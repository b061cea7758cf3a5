// Stand-in for Minecraft's VexEntity, base max health 14.
package net.minecraft;

public class class_1634 extends class_1309 {
    public class_1634(class_1299 type, class_1937 world) {
        super(world, 14);
    }
}
