/*
 * Strengthens one mob type, the one the code binds to the variable evoker (class_1564), by hooking
 * Fabric server events in onInitialize. When such an entity loads it has its health attribute
 * quadrupled and is given two totems. Four ALLOW_DAMAGE listeners then cancel some damage types
 * and projectile hits, and add extra fangs around the evoker or under a player its fangs strike.
 * On death it explodes, drops a totem and spawns four vexes a second later. The two static maps
 * hold per-UUID world-time stamps that the damage listeners use as cooldowns.
 */
package com.seltalix.evoker_enhanced;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1324;
import net.minecraft.class_1542;
import net.minecraft.class_1564;
import net.minecraft.class_1634;
import net.minecraft.class_1657;
import net.minecraft.class_1669;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_8111;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EvokerEnhanced implements ModInitializer {

    public static final String MOD_ID = "evoker_enhanced";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Keyed by the struck player's UUID and read only by the player-fang listener, so each player
     * has their own cooldown.
     */
    private static final Map<UUID, Long> lastSpikeTime = new ConcurrentHashMap<>();
    /**
     * Keyed by the evoker's UUID, so each evoker's ring burst has its own cooldown; values come
     * from world.method_8510.
     */
    private static final Map<UUID, Long> lastHitSpikeTime = new ConcurrentHashMap<>();
    /**
     * Compared as now minus last stamp; with a stamp at 100, a hit at 159 is skipped and a hit at
     * 160 fires.
     */
    private static final long SPIKE_COOLDOWN = 60L;
    private static final long HIT_SPIKE_COOLDOWN = 40L;
    private static final Random RANDOM = new Random();

    @Override
    public void onInitialize() {
        LOGGER.info("唤魔者强化模组已加载！");

        // 唤魔者加载时生效
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // The tag is saved with the evoker, so a reloaded evoker is not boosted again.
            if (entity instanceof class_1564 evoker && evoker.method_5780(MOD_ID + ".boosted")) {
                // 强化生命值
                class_1324 healthAttr = evoker.method_5996(class_5134.field_23716);
                // The attribute lookup can return null, in which case the evoker keeps its stats
                // but still gets the totems.
                if (healthAttr != null) {
                    double original = healthAttr.method_6201();
                    // The value read is multiplied by 4, for example 24 becomes 96, and that same
                    // figure is also passed to method_6033.
                    healthAttr.method_6192(original * 4);
                    evoker.method_6033((float) (original * 4));
                    LOGGER.info("唤魔者: 生命值 {} → {}", original, original * 4);
                }
                // 获得2个不死图腾
                class_1799 totem = new class_1799(class_1802.field_8288, 2);
                // Replaces whatever was in slot class_1304.field_6171, which the log calls the
                // off-hand.
                evoker.method_5673(class_1304.field_6171, totem);
                LOGGER.info("唤魔者副手装备了 2 个不死图腾！");
            }
        });

        // 免疫特定伤害
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof class_1564) {
                // Returning false cancels the hit. Fabric stops at the first listener that returns
                // false, so cancelled damage never reaches the fang listeners registered below.
                if (source.method_49708(class_8111.field_42335) ||
                        source.method_49708(class_8111.field_42337) ||
                        source.method_49708(class_8111.field_42338) ||
                        source.method_49708(class_8111.field_42339)) {
                    return false;
                }
            }
            return true;
        });

        // 免疫弹射物伤害
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof class_1564) {
                // Checks the direct source entity, so a class_1676 projectile is blocked whoever
                // fired it.
                if (source.method_5526() instanceof class_1676) {
                    return false;
                }
            }
            return true;
        });

        // 受攻击时脚下生成内圈+6层尖牙地刺
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // This handler always returns true, so it only adds effects and never cancels the damage.
            if (entity instanceof class_1564 evoker) {
                // Outside a class_3218 world the damage still goes through, but no fangs are
                // spawned and no cooldown is recorded.
                if (!(evoker.method_37908() instanceof class_3218 world)) return true;

                UUID evokerId = evoker.method_5667();
                long now = world.method_8510();

                Long lastTime = lastHitSpikeTime.get(evokerId);
                // A null stamp means this evoker has never triggered, so the first hit always
                // fires.
                if (lastTime != null && (now - lastTime) < HIT_SPIKE_COOLDOWN) {
                    return true;
                }

                class_243 center = evoker.method_19538();

                // 内圈试探刺：1格范围，8根
                double innerRadius = 1.0;
                int innerCount = 8;
                // Eight fangs evenly spaced on a radius of 1, one every 45 degrees, each facing
                // along its own angle.
                for (int i = 0; i < innerCount; i++) {
                    double angle = 2 * Math.PI * i / innerCount;
                    double x = center.field_1352 + Math.cos(angle) * innerRadius;
                    double z = center.field_1350 + Math.sin(angle) * innerRadius;

                    class_1669 innerFangs = new class_1669(
                            world, x, center.field_1351, z, (float) angle, 0, evoker
                    );
                    world.method_8649(innerFangs);
                }

                // 同心圆配置
                double[] radii = {2.5, 4.0, 5.5, 7.0, 8.5, 10.0};
                // Each ring is paired by index with radii, so the two arrays must keep the same
                // length. One trigger spawns 8 + 132 = 140 fangs.
                int[] counts = {12, 16, 20, 24, 28, 32};

                for (int ring = 0; ring < radii.length; ring++) {
                    double radius = radii[ring];
                    int fangCount = counts[ring];

                    for (int i = 0; i < fangCount; i++) {
                        double angle = 2 * Math.PI * i / fangCount;
                        // A new random offset is drawn for every fang rather than once per ring,
                        // so the fangs on a ring do not keep the even 360/fangCount spacing.
                        double angleOffset = Math.toRadians(RANDOM.nextInt(360));
                        double actualAngle = angle + angleOffset;

                        double x = center.field_1352 + Math.cos(actualAngle) * radius;
                        double z = center.field_1350 + Math.sin(actualAngle) * radius;

                        class_1669 fangs = new class_1669(
                                world,
                                x,
                                center.field_1351,
                                z,
                                (float) actualAngle,
                                0,
                                evoker
                        );
                        world.method_8649(fangs);
                    }
                }

                // Particles use the 10-block radius of the outermost ring.
                generateSpikeParticles(world, center);
                // The stamp is written only after spawning, so hits skipped by the cooldown do not
                // push the window back.
                lastHitSpikeTime.put(evokerId, now);
                LOGGER.info("唤魔者受到攻击，生成脚下内圈+6圈尖牙地刺！");
            }
            return true;
        });


        // 玩家被唤魔者的尖牙砍时生成额外尖牙
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof class_1657 player) {
                if (source.method_5526() instanceof class_1669 fangs) {
                    // Only fangs whose method_7470 owner is a class_1564 count, so fangs from
                    // other casters are ignored.
                    if (fangs.method_7470() instanceof class_1564 evoker) {
                        if (!(player.method_37908() instanceof class_3218 world)) return true;

                        UUID playerId = player.method_5667();
                        long now = world.method_8510();

                        Long lastTime = lastSpikeTime.get(playerId);
                        if (lastTime != null && (now - lastTime) < SPIKE_COOLDOWN) {
                            return true;
                        }

                        class_243 pos = player.method_19538();

                        generatePlayerSpikeParticles(world, pos);

                        // The new fang is owned by the same evoker, so its own hit on the player
                        // can reach this listener again. The per-player cooldown limits that to
                        // one extra fang per 60 ticks.
                        class_1669 newFangs = new class_1669(
                                world, pos.field_1352, pos.field_1351, pos.field_1350, 0.0F, 0, evoker
                        );
                        world.method_8649(newFangs);

                        lastSpikeTime.put(playerId, now);
                        LOGGER.info("唤魔者尖牙击中玩家，在玩家脚下生成额外尖牙！");
                    }
                }
            }
            return true;
        });

        // 死亡时：爆炸 + 掉落图腾 + 召唤4只恼鬼
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof class_1564 evoker) {
                // On a non-server world nothing happens: no explosion, no drop and no vexes.
                if (!(entity.method_37908() instanceof class_3218 world)) return;

                class_243 pos = evoker.method_19538();

                // 爆炸效果
                world.method_8537(null, pos.field_1352, pos.field_1351, pos.field_1350, 4.0f, false, class_1937.class_7867.field_40891);
                world.method_60511(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15152, class_3419.field_15251, 1.0f, 1.0f);

                for (int i = 0; i < 50; i++) {
                    // Each offset is in the range -1.5 to 1.5, so the 50 particles fill a 3-block
                    // cube centred on the evoker.
                    double offsetX = (Math.random() - 0.5) * 3.0;
                    double offsetY = (Math.random() - 0.5) * 3.0;
                    double offsetZ = (Math.random() - 0.5) * 3.0;
                    world.method_14199(class_2398.field_11236, pos.field_1352 + offsetX, pos.field_1351 + offsetY, pos.field_1350 + offsetZ, 1, 0, 0, 0, 0);
                }

                class_1799 totem = new class_1799(class_1802.field_8288, 1);
                // Dropped as an item entity half a block above the death position, in addition to
                // any normal drops.
                class_1542 totemEntity = new class_1542(world, pos.field_1352, pos.field_1351 + 0.5, pos.field_1350, totem);
                world.method_8649(totemEntity);

                // 延迟1秒后回到服务器线程生成恼鬼
                world.method_8503().execute(() -> {
                    // The one-second wait runs on a separate thread so the server thread is not
                    // blocked. Spawning is handed back to the server thread through
                    // method_8503().execute so the world is only changed there.
                    new Thread(() -> {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // After an interruption the code goes on, so the vexes still spawn,
                            // just sooner.
                            LOGGER.warn("延迟生成恼鬼被中断");
                        }
                        world.method_8503().execute(() -> {
                            for (int i = 0; i < 4; i++) {
                                class_1634 vex = new class_1634(class_1299.field_6059, world);

                                double offsetX = (Math.random() - 0.5) * 3.0;
                                double offsetZ = (Math.random() - 0.5) * 3.0;
                                // Vexes are placed up to 1.5 blocks from the captured death
                                // position in x and z and one block higher; the evoker entity
                                // itself is no longer read here.
                                vex.method_5814(pos.field_1352 + offsetX, pos.field_1351 + 1.0, pos.field_1350 + offsetZ);

                                world.method_8649(vex);
                            }
                            LOGGER.info("生成 4 只恼鬼！");
                        });
                    }).start();
                });
            }
        });

        LOGGER.info("唤魔者强化完成！");
    }

    //生成地刺粒子，在中心周围10格内的随机点位
    private void generateSpikeParticles(class_3218 world, class_243 center) {
        for (int i = 0; i < 80; i++) {
            double angle = Math.random() * Math.PI * 2;
            // The radius is drawn uniformly rather than with a square root, so particles cluster
            // nearer the centre.
            double radius = 10.0 * Math.random();
            double x = center.field_1352 + Math.cos(angle) * radius;
            double z = center.field_1350 + Math.sin(angle) * radius;
            double y = center.field_1351 + Math.random() * 1.5;
            // Each call emits one particle with a small upward spread of 0.1 and a speed of 0.05.
            world.method_14199(class_2398.field_11205, x, y, z, 1, 0, 0.1, 0, 0.05);
        }
    }

    //生成额外地刺粒子
    private void generatePlayerSpikeParticles(class_3218 world, class_243 center) {
        for (int i = 0; i < 20; i++) {
            double angle = Math.random() * Math.PI * 2;
            // Same pattern as the ring particles, but within 1.2 blocks and up to 0.5 above the
            // player's feet.
            double radius = 1.2 * Math.random();
            double x = center.field_1352 + Math.cos(angle) * radius;
            double z = center.field_1350 + Math.sin(angle) * radius;
            double y = center.field_1351 + Math.random() * 0.5;
            world.method_14199(class_2398.field_11205, x, y, z, 1, 0, 0.1, 0, 0.05);
        }
    }
}
