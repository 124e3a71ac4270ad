package it.next.ballisticcore.combat;

import static org.bukkit.potion.PotionEffectType.BLINDNESS;
import static org.bukkit.potion.PotionEffectType.SLOWNESS;
import static org.bukkit.potion.PotionEffectType.WEAKNESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.next.ballisticcore.ServerTest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInLiving;
import standin.StandInSnowball;

class UtilityTest extends ServerTest {
    private final Block block = () -> at(10, 64, 10);

    /** The player aimed at within range is stunned for combat.taser-stun-seconds; both are told. */
    @Test
    void taserStunsThePlayerAimedAt() throws IOException {
        give("taser");
        StandInLiving zombie = zombie(0, 64, 2);
        steve.teleport(at(0, 64, 9));
        rightClick(alex, null);
        assertEquals("none", effect(steve, SLOWNESS));
        steve.teleport(at(0, 64, 5));
        assertTrue(rightClick(alex, null).isCancelled());
        assertEquals("60 ticks at 8", effect(steve, SLOWNESS));
        assertEquals("60 ticks at 3", effect(steve, WEAKNESS));
        assertEquals("none", effect(zombie, SLOWNESS));
        assertEquals(List.of("You were stunned by a taser."), steve.messages());
        assertEquals(List.of("Taser hit Steve."), alex.messages());
        reconfigure("taser-stun-seconds: 3", "taser-stun-seconds: 4");
        rightClick(alex, null);
        assertEquals("80 ticks at 8", effect(steve, SLOWNESS));
    }

    /** Main-hand handcuffs keep a player within combat.handcuff-move-radius until cutters release them. */
    @Test
    void handcuffsHoldAPlayerUntilCut() {
        give("handcuffs");
        assertFalse(call(new PlayerInteractAtEntityEvent(alex, steve, EquipmentSlot.OFF_HAND)).isCancelled());
        assertFalse(move(5).isCancelled());
        assertTrue(cuff().isCancelled());
        assertTrue(move(1.6).isCancelled());
        assertFalse(move(1.4).isCancelled());
        alex.getInventory().setItem(0, null);
        give("cutters");
        assertTrue(cuff().isCancelled());
        assertFalse(move(5).isCancelled());
        assertFalse(cuff().isCancelled());
        assertEquals(List.of("You have been handcuffed.", "Your handcuffs were cut."), steve.messages());
        assertEquals(List.of("Handcuffed Steve.", "Released Steve."), alex.messages());
    }

    /** Where its snowball lands, a frag damages in its sphere by distance, at least 1; a stun blinds and slows. */
    @Test
    void grenadesActWhereTheirSnowballLands() {
        StandInLiving center = zombie(20, 64, 20), near = zombie(22.5, 64, 20), edge = zombie(25, 64, 20), outside = zombie(25, 64, 24.5);
        land(new StandInSnowball(at(0, 0, 0)));
        give("frag_grenade");
        assertTrue(rightClick(alex, null).isCancelled());
        assertNull(alex.getInventory().getItem(0));
        land(thrown());
        assertEquals(8.0, center.getHealth(), 1e-9);
        assertEquals(14.0, near.getHealth(), 1e-9);
        assertEquals(19.0, edge.getHealth(), 1e-9);
        assertEquals(20.0, outside.getHealth());
        give("stun_grenade");
        rightClick(alex, null);
        land(thrown());
        assertEquals("100 ticks at 0", effect(near, BLINDNESS));
        assertEquals("100 ticks at 2", effect(near, SLOWNESS));
        assertEquals("none", effect(outside, BLINDNESS));
    }

    /** C4 arms once per block; the fuse ends in damage or, with block damage, the game's explosion. */
    @Test
    void c4ArmsAndDetonatesAfterItsFuse() throws IOException {
        give("c4");
        give("c4");
        StandInLiving target = zombie(10.5, 65, 13.5);
        assertTrue(rightClick(alex, block).isCancelled());
        rightClick(alex, block);
        assertEquals(List.of("C4 armed. Fuse: 20s.", "There is already a C4 charge here."), alex.messages());
        assertEquals(1, alex.getInventory().getItem(0).getAmount());
        ticks(399);
        assertEquals(20.0, target.getHealth());
        ticks(1);
        assertEquals(10.0, target.getHealth(), 1e-9);
        reconfigure("allow-block-damage: false", "allow-block-damage: true");
        rightClick(alex, block);
        ticks(400);
        assertEquals(10.0, target.getHealth(), 1e-9);
        assertTrue(server.world().effects().contains("explosion 3.0 breaking blocks"));
    }

    /** Cutters defuse a charge within 3 blocks of the clicked block. */
    @Test
    void cuttersDefuseANearbyCharge() {
        StandInLiving target = armThenHold("cutters");
        rightClick(alex, () -> at(14, 64, 10));
        assertTrue(rightClick(alex, () -> at(12, 64, 10)).isCancelled());
        assertEquals(List.of("C4 armed. Fuse: 20s.", "C4 defused."), alex.messages());
        ticks(400);
        assertEquals(20.0, target.getHealth());
    }

    /** Stopping the server cancels fuses and releases cuffs. */
    @Test
    void stoppingCancelsFusesAndReleasesCuffs() {
        StandInLiving target = armThenHold("handcuffs");
        cuff();
        assertTrue(move(5).isCancelled());
        server.stop();
        stopped = true;
        ticks(400);
        assertEquals(20.0, target.getHealth());
        assertFalse(move(5).isCancelled());
    }

    private void give(String utility) {
        console("bcitems give Alex utility " + utility);
    }

    private StandInLiving armThenHold(String utility) {
        give("c4");
        give(utility);
        rightClick(alex, block);
        alex.getInventory().setItem(0, alex.getInventory().getItem(1));
        return zombie(10.5, 65, 13.5);
    }

    private void ticks(int count) {
        for (int tick = 0; tick < count; tick++) server.tick();
    }

    private void reconfigure(String from, String to) throws IOException {
        Path config = dataFolder().toPath().resolve("config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
        console("bcreload");
    }

    private PlayerInteractAtEntityEvent cuff() {
        return call(new PlayerInteractAtEntityEvent(alex, steve, EquipmentSlot.HAND));
    }

    private PlayerMoveEvent move(double x) {
        return call(new PlayerMoveEvent(steve, steve.getLocation(), steve.getLocation().add(x, 0, 0)));
    }

    private StandInSnowball thrown() {
        List<?> entities = server.world().entities();
        return (StandInSnowball) entities.get(entities.size() - 1);
    }

    private void land(StandInSnowball snowball) {
        snowball.teleport(at(20, 64, 20));
        call(new ProjectileHitEvent(snowball));
    }

    private static String effect(StandInLiving entity, PotionEffectType type) {
        PotionEffect effect = entity.getPotionEffect(type);
        return effect == null ? "none" : effect.getDuration() + " ticks at " + effect.getAmplifier();
    }
}
