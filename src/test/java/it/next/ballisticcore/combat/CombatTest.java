package it.next.ballisticcore.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.next.ballisticcore.ServerTest;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInLiving;
import standin.StandInServer;
import standin.StandInSnowball;

class CombatTest extends ServerTest {
    @Override
    protected void prepare() throws IOException {
        Files.writeString(dataFolder().toPath().resolve("weapons.yml"), """
                test_rifle: {category: ASSAULT_RIFLE, material: CROSSBOW, damage: 10, headshot-multiplier: 2, hipfire-spread-deg: 0,
                  fire-rate-ticks: 0, falloff-start-distance: 20, falloff-end-distance: 60, falloff-min-multiplier: 0.4,
                  max-distance: 60}
                """ + resource("weapons.yml"));
    }

    @BeforeEach
    void steveStandsAhead() {
        steve.teleport(at(0, 64, 10));
    }

    /** A shot uses one round, updates the lore and headshots the player ahead, as Alex. */
    @Test
    void firingUsesOneRoundAndHitsTheTargetAhead() {
        give("pistol");
        assertTrue(rightClick(alex, null).isCancelled());
        assertEquals(11.0, steve.getHealth());
        assertSame(alex, steve.lastDamager());
        assertEquals(14, ammo());
        assertTrue(lore().contains("Ammo: 14 / 15"));
    }

    /** Spectators and empty weapons neither fire nor start the cooldown, which drops clicks until it ends. */
    @Test
    void refusedShotsAndTheCooldown() throws InterruptedException {
        give("pistol");
        alex.setGameMode(GameMode.SPECTATOR);
        shoot();
        alex.setGameMode(GameMode.SURVIVAL);
        setAmmo(0);
        shoot();
        assertEquals(List.of("Reload required"), alex.actionBars());
        assertEquals(20.0, steve.getHealth());
        setAmmo(15);
        shoot();
        Thread.sleep(50);
        shoot();
        assertEquals(11.0, steve.getHealth());
        Thread.sleep(250);
        shoot();
        assertEquals(13, ammo());
    }

    /** Damage falls off linearly from 20 to 60 blocks, a headshot multiplies it, and max-distance ends the trace. */
    @Test
    void falloffAndHeadshotMultiplier() {
        give("test_rifle");
        alex.teleport(new Location(server.world(), 0, 64, 0, 180, 0));
        assertEquals(10.0, damageTo(64.5, -10));
        assertEquals(7.0, damageTo(64.5, -40), 0.01);
        assertEquals(14.0, damageTo(64, -40), 0.02);
        assertEquals(0.0, damageTo(64, -61));
    }

    /** Each pellet of one round hits the nearest living entity. */
    @Test
    void pelletsHitTheNearestLivingEntity() {
        give("shotgun");
        new StandInSnowball(at(0, 65.5, 3));
        StandInLiving near = zombie(0, 64, 5);
        shoot();
        assertEquals(5, ammo());
        assertEquals(0.0, near.getHealth());
        assertEquals(20.0, steve.getHealth());
    }

    /** Sneak + right-click uses a magazine of the weapon's type to fill it. */
    @Test
    void reloadUsesOneMagazineOfTheWeaponsType() {
        give("pistol");
        console("bcitems give Alex ammo 12_gauge");
        setAmmo(3);
        alex.setSneaking(true);
        shoot();
        assertEquals(List.of("No 9mm magazines"), alex.actionBars());
        assertEquals(3, ammo());
        console("bcitems give Alex ammo 9mm 2");
        shoot();
        assertEquals(15, ammo());
        assertTrue(lore().contains("Ammo: 15 / 15"));
        assertEquals(1, alex.getInventory().getItem(2).getAmount());
        assertEquals(20.0, steve.getHealth());
    }

    /** The shotgun's ammo-type "12-gauge" finds the magazines of ammo id 12_gauge. */
    @Test
    void reloadMatchesTheNormalizedAmmoType() {
        give("shotgun");
        console("bcitems give Alex ammo 12_gauge");
        plugin.itemFactory().setWeaponAmmo(held(), plugin.weaponRegistry().get("shotgun"), 0);
        alex.setSneaking(true);
        shoot();
        assertEquals(6, ammo());
        assertNull(alex.getInventory().getItem(1));
    }

    /** A melee weapon sets the damage and knocks back; a firearm as a club stays vanilla. */
    @Test
    void meleeWeaponSetsDamageAndKnocksBack() {
        give("knife");
        StandInLiving target = zombie(3, 64, 4);
        target.setVelocity(new Vector(0, 0.2, 0));
        assertEquals(7.0, melee(target));
        assertEquals(0.0, target.getVelocity().subtract(new Vector(0.24, 0.2, 0.32)).length(), 1e-9);
        alex.getInventory().setItem(0, plugin.itemFactory().weapon(plugin.weaponRegistry().get("pistol")));
        target.setVelocity(new Vector(0, 0, 0));
        assertEquals(1.0, melee(target));
        assertEquals(0.0, target.getVelocity().length());
    }

    /** A raised riot shield stops pellets before the armor, telling each hit, and is gone at the fifth. */
    @Test
    void riotShieldStopsFiveHitsWhileRaised() {
        give("test_rifle");
        console("bcitems give Steve utility riot_shield");
        wearVest();
        shoot();
        assertEquals(14.5, steve.getHealth(), 1e-9);
        steve.setBlocking(true);
        for (int shot = 0; shot < 5; shot++) shoot();
        assertEquals(14.5, steve.getHealth(), 1e-9);
        assertEquals(39, plugin.itemFactory().armorDurability(vest()));
        assertEquals(IntStream.rangeClosed(1, 5).mapToObj(hit -> "Shield hit " + hit + " / 5").toList(), steve.actionBars());
        assertNull(steve.getInventory().getItem(0));
        shoot();
        assertEquals(9.0, steve.getHealth(), 1e-9);
    }

    /** A ballistic vest reduces pellet damage, wears down and is removed at 0. */
    @Test
    void vestReducesDamageAndWearsOut() {
        give("test_rifle");
        wearVest();
        shoot();
        assertEquals(14.5, steve.getHealth(), 1e-9);
        assertEquals(39, plugin.itemFactory().armorDurability(vest()));
        plugin.itemFactory().setArmorDurability(vest(), 1);
        shoot();
        assertEquals(9.0, steve.getHealth(), 1e-9);
        assertNull(vest());
    }

    private void give(String weapon) {
        console("bcitems give Alex weapon " + weapon);
    }

    private void shoot() {
        rightClick(alex, null);
    }

    private ItemStack held() {
        return alex.getInventory().getItemInMainHand();
    }

    private int ammo() {
        return plugin.itemFactory().ammo(held());
    }

    private void setAmmo(int ammo) {
        plugin.itemFactory().setWeaponAmmo(held(), plugin.weaponRegistry().get("pistol"), ammo);
    }

    private List<String> lore() {
        return held().getItemMeta().lore().stream().map(StandInServer::plain).toList();
    }

    private void wearVest() {
        steve.getInventory().setChestplate(plugin.itemFactory().armor(plugin.armorRegistry().get("ballistic_vest")));
        steve.teleport(at(0, 64.5, 10));
    }

    private ItemStack vest() {
        return steve.getInventory().getChestplate();
    }

    private double damageTo(double y, double z) {
        StandInLiving target = zombie(0, y, z);
        shoot();
        target.teleport(at(99, 64, 99));
        return 20.0 - target.getHealth();
    }

    private double melee(StandInLiving target) {
        EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(alex, target, 1.0);
        server.getPluginManager().callEvent(hit);
        return hit.getDamage();
    }
}
