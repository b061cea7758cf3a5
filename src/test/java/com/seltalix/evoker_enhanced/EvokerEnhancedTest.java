/*
 * Drives the mod through the stub game. The mods named in fabric.mod.json are created and
 * initialised once for the class. JUnit makes a new instance per test, so each test gets a fresh
 * server world with an evoker and a player already added. Tests hurt entities, check health and
 * what the world recorded, and move the clock with advanceTime to cross cooldowns.
 */
package com.seltalix.evoker_enhanced;

import static java.util.stream.Collectors.counting;
import static java.util.stream.Collectors.groupingBy;
import static org.junit.jupiter.api.Assertions.*;

import example.ExampleServer;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EvokerEnhancedTest {
    private static List<ModInitializer> mods;
    private final class_3218 world = new class_3218(new MinecraftServer());
    /**
     * Initialisers run in order, so the world exists before spawn adds the evoker and fires
     * ENTITY_LOAD.
     */
    private final class_1564 evoker = spawn(new class_1564(world));
    private final class_1657 player = spawn(new class_1657(world));

    @BeforeAll
    static void load() throws Exception {
        mods = ExampleServer.loadMods();
    }

    private <T extends class_1297> T spawn(T entity) {
        world.method_8649(entity);
        return entity;
    }

    /**
     * Coordinates in x, y, z order, as the class_243 constructor takes them, for comparison with
     * List.of literals.
     */
    private static List<Double> xyz(class_243 pos) {
        return List.of(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    /**
     * Counts only fangs added to the world; the fang built in bite is never added.
     */
    private int fangs() {
        return world.entitiesOf(class_1669.class).size();
    }

    private boolean strike(class_1564 target) {
        return target.damage(new class_1282(class_8111.field_42320, player), 4);
    }

    /**
     * A mob attack of amount 1 whose direct source is a new fang owned by owner, which may be
     * null.
     */
    private boolean bite(class_1657 target, class_1309 owner) {
        return target.damage(new class_1282(class_8111.field_42360, new class_1669(world, 0, 0, 0, 0, 0, owner)), 1);
    }

    @Test
    void loaderStartsTheModWhoseHandlersAnswer() {
        assertEquals(List.of(EvokerEnhanced.class), mods.stream().map(Object::getClass).toList());
        assertFalse(evoker.damage(new class_1282(class_8111.field_42338, null), 4));
    }

    @Test
    void addedEvokerGetsFourfoldHealthAndTwoTotems() {
        // This is 4 × 24, the evoker's base max health, and health is raised along with it.
        assertEquals(96, evoker.method_5996(class_5134.field_23716).method_6201());
        assertEquals(96, evoker.getHealth());
        assertEquals(new class_1799(class_1802.field_8288, 2), evoker.getEquipped(class_1304.field_6171));
        evoker.method_6033(50);
        // Adding the evoker again must neither boost it again (to 384) nor refill it, so health
        // stays 50 of 96.
        spawn(evoker);
        assertEquals(96, evoker.method_5996(class_5134.field_23716).method_6201());
        assertEquals(50, evoker.getHealth());
    }

    @Test
    void fireKindsAndProjectilesDoNoDamageAndRaiseNoFangs() {
        for (class_8111 fire : List.of(class_8111.field_42335, class_8111.field_42337, class_8111.field_42338,
                class_8111.field_42339)) {
            assertFalse(evoker.damage(new class_1282(fire, null), 4), fire.name());
        }
        assertFalse(evoker.damage(new class_1282(class_8111.field_42321, new class_1676(world)), 4));
        assertEquals(96, evoker.getHealth());
        assertEquals(0, fangs());
    }

    @Test
    void hitEvokerRaisesFangRingsAndCrits() {
        assertTrue(strike(evoker));
        assertEquals(92, evoker.getHealth());
        class_243 c = evoker.method_19538();
        // Groups the evoker's fangs by horizontal distance from it, rounded to tenths of a block.
        Map<Long, Long> perRadius = world.entitiesOf(class_1669.class).stream()
                .filter(fang -> fang.method_7470() == evoker)
                .collect(groupingBy(fang -> Math.round(10 * Math.hypot(fang.method_19538().field_1352 - c.field_1352,
                        fang.method_19538().field_1350 - c.field_1350)), counting()));
        // Seven rings 1.5 blocks apart, from 1 to 10 blocks, each with 4 more fangs than the last:
        // 8 + 12 + … + 32 = 140.
        assertEquals(Map.of(10L, 8L, 25L, 12L, 40L, 16L, 55L, 20L, 70L, 24L, 85L, 28L, 100L, 32L), perRadius);
        assertEquals(80, Collections.frequency(world.particles, class_2398.field_11205));
    }

    @Test
    void fangBurstCooldownIsPerEvokerAndEndsAfter40Ticks() {
        strike(evoker);
        // The second strike falls in the cooldown, so one burst of 140 remains; another evoker has
        // its own cooldown.
        strike(evoker);
        assertEquals(140, fangs());
        strike(spawn(new class_1564(world)));
        assertEquals(280, fangs());
        // At 39 ticks the cooldown still holds; at 40 a third burst brings the total to 420.
        world.advanceTime(39);
        strike(evoker);
        assertEquals(280, fangs());
        world.advanceTime(1);
        strike(evoker);
        assertEquals(420, fangs());
    }

    @Test
    void bittenPlayerGetsOneFangUnderfootOncePer60TicksPerPlayer() {
        player.method_5814(2, 5, 7);
        assertTrue(bite(player, evoker));
        class_1669 extra = world.entitiesOf(class_1669.class).get(0);
        assertEquals(List.of(2.0, 5.0, 7.0), xyz(extra.method_19538()));
        assertSame(evoker, extra.method_7470());
        assertEquals(20, Collections.frequency(world.particles, class_2398.field_11205));
        bite(player, evoker);
        // The repeat bite and one 59 ticks later add nothing; another player has a cooldown of its
        // own; at 60 the first player gets another fang.
        world.advanceTime(59);
        bite(player, evoker);
        assertEquals(1, fangs());
        bite(spawn(new class_1657(world)), evoker);
        assertEquals(2, fangs());
        world.advanceTime(1);
        bite(player, evoker);
        assertEquals(3, fangs());
    }

    @Test
    void fangsNoEvokerOwnsAddNoFang() {
        // Both bites land (20 − 1 − 1 = 18), but no evoker owns either fang, so none is raised.
        assertTrue(bite(player, null));
        assertTrue(bite(player, spawn(new class_1657(world))));
        assertEquals(0, fangs());
        assertEquals(18, player.getHealth());
    }

    @Test
    void offServerWorldsDamageGoesThroughWithNoFangs() {
        // A plain class_1937 with no server is not a server world and nothing is added, so the
        // evoker keeps base 24: 24 − 4 = 20 and 20 − 4 = 16.
        class_1937 client = new class_1937(null);
        class_1564 clientEvoker = new class_1564(client);
        class_1657 clientPlayer = new class_1657(client);
        assertTrue(clientEvoker.damage(new class_1282(class_8111.field_42320, clientPlayer), 4));
        class_1669 clientFangs = new class_1669(client, 0, 0, 0, 0, 0, clientEvoker);
        assertTrue(clientPlayer.damage(new class_1282(class_8111.field_42360, clientFangs), 4));
        assertEquals(List.of(20f, 16f), List.of(clientEvoker.getHealth(), clientPlayer.getHealth()));
    }

    @Test
    void deathExplodesDropsATotemAndLaterSummonsFourVexesOnTheServerThread() throws Exception {
        List<String> vexThreads = new CopyOnWriteArrayList<>();
        // Records the thread that adds each vex; the listener stays on the static event for later
        // tests.
        ServerEntityEvents.ENTITY_LOAD.register((entity, w) -> {
            if (entity instanceof class_1634) vexThreads.add(Thread.currentThread().getName());
        });
        evoker.method_5814(5, 64, -3);
        long start = System.nanoTime();
        evoker.damage(new class_1282(class_8111.field_42320, player), 1000);
        assertEquals(List.of(4f), world.explosions.stream().map(class_1937.Explosion::power).toList());
        assertEquals(List.of(5.0, 64.0, -3.0), xyz(world.explosions.get(0).pos()));
        assertEquals(List.of(class_3417.field_15152), world.sounds);
        assertEquals(50, Collections.frequency(world.particles, class_2398.field_11236));
        List<class_1542> drops = world.entitiesOf(class_1542.class);
        assertEquals(1, drops.size());
        // Only one of the two totems drops, half a block above the death spot.
        assertEquals(new class_1799(class_1802.field_8288, 1), drops.get(0).stack);
        assertEquals(List.of(5.0, 64.5, -3.0), xyz(drops.get(0).method_19538()));
        while (vexThreads.size() < 4 && System.nanoTime() - start < 5e9) Thread.sleep(20);
        // Vexes must come at least 0.9 s after the death.
        assertTrue(System.nanoTime() - start > 9e8);
        // All four come from the server's executor thread, named Server thread.
        assertEquals(Collections.nCopies(4, "Server thread"), vexThreads);
        for (class_1634 vex : world.entitiesOf(class_1634.class)) {
            class_243 at = vex.method_19538();
            // Each vex lies within 2.2 blocks horizontally of (5, −3), one block above the death
            // height of 64.
            assertTrue(Math.hypot(at.field_1352 - 5, at.field_1350 + 3) < 2.2 && at.field_1351 == 65);
        }
    }
}
