// Example start, not part of the mod: does the Fabric loader's part (fabric.mod.json's `main` entrypoint) and
// the game server's part (an evoker spawned, hurt and killed) through the stand-in for Minecraft and Fabric API.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.fabricmc.api.ModInitializer;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public class ExampleServer {
    /** As the loader does: creates each `main` entrypoint that fabric.mod.json names and initialises it. */
    public static List<ModInitializer> loadMods() throws Exception {
        List<ModInitializer> mods = new ArrayList<>();
        try (Reader json = new InputStreamReader(
                ExampleServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement name : JsonParser.parseReader(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                // Each main entry is read only as a class-name string. Fabric also accepts an
                // object entry naming an adapter and value, on which getAsString throws here.
                ModInitializer mod = Class.forName(name.getAsString()).asSubclass(ModInitializer.class)
                        .getDeclaredConstructor().newInstance();
                mod.onInitialize();
                mods.add(mod);
            }
        }
        return mods;
    }

    public static void main(String[] args) throws Exception {
        loadMods();
        class_3218 world = new class_3218(new MinecraftServer());
        class_1564 evoker = new class_1564(world);
        evoker.method_5814(0, 64, 0);
        class_1657 player = new class_1657(world);
        player.method_5814(3, 64, 0);
        world.method_8649(evoker);
        world.method_8649(player);
        System.out.printf("Evoker: max health %.0f, health %.0f, offhand %s%n",
                evoker.method_5996(class_5134.field_23716).method_6201(), evoker.getHealth(),
                evoker.getEquipped(class_1304.field_6171));

        hurt("Lava", evoker, new class_1282(class_8111.field_42338, null), world);
        hurt("Arrow the player shot", evoker, new class_1282(class_8111.field_42321, new class_1676(world)), world);
        class_1282 strike = new class_1282(class_8111.field_42320, player);
        hurt("Player strikes", evoker, strike, world);
        DoubleSummaryStatistics distances = world.entitiesOf(class_1669.class).stream()
                .mapToDouble(fang -> distance(fang, evoker)).summaryStatistics();
        System.out.printf("  crit particles %d, fangs from %.1f to %.1f blocks away%n",
                Collections.frequency(world.particles, class_2398.field_11205), distances.getMin(), distances.getMax());
        hurt("Strikes again at once", evoker, strike, world);
        world.advanceTime(40);
        hurt("Strikes 40 ticks later", evoker, strike, world);

        class_1282 bite = new class_1282(class_8111.field_42360, world.entitiesOf(class_1669.class).get(0));
        for (String when : List.of("A fang bites the player", "Bites again at once")) {
            player.damage(bite, 2);
            System.out.printf("%s: fangs where the player stands %d%n", when, world.entitiesOf(class_1669.class)
                    .stream().filter(fang -> distance(fang, player) == 0).count());
        }

        evoker.damage(strike, 1000);
        class_1937.Explosion explosion = world.explosions.get(0);
        class_1542 totem = world.entitiesOf(class_1542.class).get(0);
        System.out.printf("Evoker dies: explosion at %s, power %.0f; sounds %s; explosion particles %d;"
                + " dropped %s at %s%n", text(explosion.pos()), explosion.power(), world.sounds,
                Collections.frequency(world.particles, class_2398.field_11236), totem.stack,
                text(totem.method_19538()));
        Thread.sleep(1500);
        for (class_1634 vex : world.entitiesOf(class_1634.class)) {
            System.out.println("Vex at " + text(vex.method_19538()));
        }
    }

    private static void hurt(String what, class_1309 target, class_1282 source, class_3218 world) {
        boolean taken = target.damage(source, 4);
        System.out.printf("%s: damage %s, evoker health %.0f, fangs %d%n", what, taken ? "taken" : "cancelled",
                target.getHealth(), world.entitiesOf(class_1669.class).size());
    }

    private static double distance(class_1297 a, class_1297 b) {
        class_243 p = a.method_19538(), q = b.method_19538();
        return Math.hypot(Math.hypot(p.field_1352 - q.field_1352, p.field_1351 - q.field_1351),
                p.field_1350 - q.field_1350);
    }

    private static String text(class_243 pos) {
        return String.format("(%.1f, %.1f, %.1f)", pos.field_1352, pos.field_1351, pos.field_1350);
    }
}
