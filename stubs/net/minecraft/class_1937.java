// Stand-in for Minecraft's World: its clock and server, and the explosions and sounds it was asked for.
// A world made as this class and not as class_3218 is not a server world.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_1937 {
    public final List<Explosion> explosions = new ArrayList<>();
    public final List<class_3417> sounds = new ArrayList<>();
    private final MinecraftServer server;
    private long time;

    public class_1937(MinecraftServer server) {
        this.server = server;
    }

    public long method_8510() {
        return time;
    }

    public void advanceTime(long ticks) {
        time += ticks;
    }

    public void method_8537(class_1297 source, double x, double y, double z, float power, boolean createFire,
            class_7867 type) {
        explosions.add(new Explosion(new class_243(x, y, z), power));
    }

    public void method_60511(class_1657 source, double x, double y, double z, class_3417 sound, class_3419 category,
            float volume, float pitch) {
        sounds.add(sound);
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public enum class_7867 { field_40891 }

    public record Explosion(class_243 pos, float power) {
    }
}
