// Stand-in for Minecraft's ServerWorld: the entities added to it and the particles it was asked for.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    public final List<class_1297> entities = new CopyOnWriteArrayList<>();
    public final List<class_2398> particles = new ArrayList<>();

    public class_3218(MinecraftServer server) {
        super(server);
    }

    /**
     * Adds an entity again even if it is already present and returns true; Minecraft refuses a
     * duplicate UUID with false.
     */
    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public int method_14199(class_2398 particle, double x, double y, double z, int count, double dx, double dy,
            double dz, double speed) {
        particles.addAll(Collections.nCopies(count, particle));
        return count;
    }

    public <T> List<T> entitiesOf(Class<T> type) {
        return entities.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
