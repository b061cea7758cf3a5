// Stand-in for Minecraft's DamageSource: its type and the entity that hit directly, if any.
package net.minecraft;

public class class_1282 {
    private final class_8111 type;
    private final class_1297 source;

    public class_1282(class_8111 type, class_1297 source) {
        this.type = type;
        this.source = source;
    }

    public boolean method_49708(class_8111 key) {
        return type == key;
    }

    public class_1297 method_5526() {
        return source;
    }
}
