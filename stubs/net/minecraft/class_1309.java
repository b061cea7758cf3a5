// Stand-in for Minecraft's LivingEntity: max health, health, equipment, and the game's damage and death.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    private final class_1324 maxHealth;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private float health;

    public class_1309(class_1937 world, double baseMaxHealth) {
        super(world);
        maxHealth = new class_1324(baseMaxHealth);
        health = (float) baseMaxHealth;
    }

    /**
     * Returns max health whatever attribute is asked, unlike Minecraft.
     */
    public class_1324 method_5996(class_5134 attribute) {
        return maxHealth;
    }

    public void method_6033(float health) {
        this.health = Math.max(0, Math.min(health, (float) maxHealth.method_6201()));
    }

    public float getHealth() {
        return health;
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 getEquipped(class_1304 slot) {
        return equipment.get(slot);
    }

    /** Returns whether the damage was taken; at no health left the entity dies. */
    public boolean damage(class_1282 source, float amount) {
        // This stub has no invulnerability ticks, unlike Minecraft, which limits a hit that lands
        // soon after another.
        if (health <= 0 || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        method_6033(health - amount);
        if (health <= 0) {
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
        return true;
    }
}
