/*
 * Handles custom weapon use by players, finding the weapon definition through the weapon id the
 * item factory reads from the held item. A main-hand right-click with a firearm cancels the
 * vanilla action and either reloads, when sneaking, or fires. Firing is rate-limited per player
 * through nextShotAt, takes one round from the ammo count stored on the item, and traces each
 * pellet separately with spread, distance falloff, headshot bonus, riot-shield blocking and
 * chestplate reduction. Melee hits with non-firearm weapons replace vanilla damage with the
 * weapon's damage and add knockback.
 */
package it.next.ballisticcore.combat;

import it.next.ballisticcore.BallisticCorePlugin;
import it.next.ballisticcore.item.BallisticKeys;
import it.next.ballisticcore.model.ArmorDefinition;
import it.next.ballisticcore.model.UtilityDefinition;
import it.next.ballisticcore.model.UtilityType;
import it.next.ballisticcore.model.WeaponDefinition;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public final class CombatListener implements Listener {
    private final BallisticCorePlugin plugin;
    private final BallisticKeys keys;
    /**
     * Earliest time in epoch milliseconds at which each player may fire again; a missing entry
     * defaults to 0, so that player may fire at once.
     */
    private final Map<UUID, Long> nextShotAt = new HashMap<>();

    public CombatListener(BallisticCorePlugin plugin, BallisticKeys keys) {
        this.plugin = plugin;
        this.keys = keys;
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInteract(PlayerInteractEvent event) {
        // Off-hand interactions raise a second event for the same click, so only the main hand is
        // handled and one click gives at most one shot.
        if (event.getHand() != EquipmentSlot.HAND) return;
        // Clicks in the air arrive already cancelled, so only a denied use of the item skips one.
        if (event.useItemInHand() == Event.Result.DENY) return;
        Action action = event.getAction();
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        WeaponDefinition weapon = plugin.weaponRegistry().get(plugin.itemFactory().weaponId(item));
        if (weapon == null) return;
        if (!weapon.firearm()) return;

        // Cancelled before either branch, so the vanilla right-click use of the item never happens
        // for a firearm, even when the shot is refused.
        event.setCancelled(true);
        if (player.isSneaking()) {
            reload(player, item, weapon);
            return;
        }
        shoot(player, item, weapon);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onMelee(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player player)) return;
        ItemStack item = player.getInventory().getItemInMainHand();
        WeaponDefinition weapon = plugin.weaponRegistry().get(plugin.itemFactory().weaponId(item));
        // Firearms used as clubs, and items that are not weapons, keep vanilla melee damage.
        if (weapon == null || weapon.firearm()) return;

        event.setDamage(weapon.damage());
        if (event.getEntity() instanceof LivingEntity target && weapon.knockback() > 0) {
            // The push runs from the attacker to the target, normalized to unit length and scaled
            // by knockback, then added to the target's current velocity.
            Vector push = target.getLocation().toVector().subtract(player.getLocation().toVector()).normalize().multiply(weapon.knockback());
            target.setVelocity(target.getVelocity().add(push));
        }
        playSound(player, weapon.soundHit());
    }

    private void shoot(Player player, ItemStack item, WeaponDefinition weapon) {
        if (player.getGameMode() == GameMode.SPECTATOR) return;
        long now = System.currentTimeMillis();
        long next = nextShotAt.getOrDefault(player.getUniqueId(), 0L);
        // Clicks during the cooldown are dropped without a message.
        if (now < next) return;

        Integer ammo = plugin.itemFactory().ammo(item);
        // A null count means the item carries no ammo value; it is handled the same as an empty
        // magazine.
        if (ammo == null || ammo <= 0) {
            player.sendActionBar(Component.text("Reload required"));
            return;
        }

        // One tick is 50 ms, so fireRateTicks 4 gives a 200 ms cooldown. The cooldown is only set
        // when a shot is actually fired.
        nextShotAt.put(player.getUniqueId(), now + weapon.fireRateTicks() * 50L);
        plugin.itemFactory().setWeaponAmmo(item, weapon, ammo - 1);
        playSound(player, weapon.soundShoot());
        player.getWorld().spawnParticle(Particle.SMOKE, player.getEyeLocation(), 2, 0.02, 0.02, 0.02, 0.0);

        // A shot uses one round no matter how many pellets it has; each pellet hits or misses on
        // its own.
        for (int i = 0; i < weapon.pelletCount(); i++) tracePellet(player, weapon);
    }

    private void tracePellet(Player player, WeaponDefinition weapon) {
        // Sneaking while firing would take the reload branch instead, so this choice reads the
        // sneak state at trace time.
        Vector direction = spread(player.getEyeLocation().getDirection(), player.isSneaking() ? weapon.adsSpreadDeg() : weapon.hipfireSpreadDeg());
        // The ray trace is given a 0.35 size around the ray, which widens the hit area of
        // entities. Only living entities other than the shooter can be hit.
        RayTraceResult result = player.getWorld().rayTraceEntities(player.getEyeLocation(), direction, weapon.maxDistance(), 0.35,
                entity -> entity instanceof LivingEntity && !entity.equals(player));
        if (result == null || !(result.getHitEntity() instanceof LivingEntity target)) return;

        // Distance is measured from the shooter's eyes to the target's feet location.
        double distance = player.getEyeLocation().distance(target.getLocation());
        double damage = weapon.damage() * falloffMultiplier(weapon, distance);
        // The headshot multiplier applies after falloff: with damage 10, falloff 0.8 and headshot
        // 2.0, the result is 10 × 0.8 × 2.0 = 16.
        if (isHeadshot(target, result)) damage *= weapon.headshotMultiplier();

        // A pellet stopped by a raised riot shield does no damage and uses one shield hit instead.
        if (target instanceof Player targetPlayer && blockWithShield(targetPlayer)) return;
        damage = applyArmor(target, damage);
        // The shooter is passed as the damage source, so the hit counts as damage done by that
        // player. Clearing the damage immunity first lets every pellet of a shot deal its damage.
        target.setNoDamageTicks(0);
        target.damage(damage, player);
    }

    private Vector spread(Vector base, double spreadDegrees) {
        // Negative spread is clamped to zero. Each angle is uniform in half the spread on either
        // side: 4 degrees gives up to ±2 degrees of yaw and of pitch.
        double spread = Math.toRadians(Math.max(0.0, spreadDegrees));
        double yaw = (Math.random() - 0.5D) * spread;
        double pitch = (Math.random() - 0.5D) * spread;
        return base.clone().rotateAroundY(yaw).rotateAroundX(pitch).normalize();
    }

    private boolean isHeadshot(LivingEntity target, RayTraceResult result) {
        if (result.getHitPosition() == null) return false;
        double eyeY = target.getEyeLocation().getY();
        // A hit counts as a headshot when it lands within 0.35 blocks of the target's eye height.
        return Math.abs(result.getHitPosition().getY() - eyeY) < 0.35D;
    }

    private double falloffMultiplier(WeaponDefinition weapon, double distance) {
        // Damage falls off linearly between the start and end distances. With start 20, end 60,
        // minimum 0.4 and distance 40: progress = 0.5, giving 1 − 0.6 × 0.5 = 0.7.
        if (distance <= weapon.falloffStartDistance()) return 1.0D;
        if (distance >= weapon.falloffEndDistance()) return weapon.falloffMinMultiplier();
        double progress = (distance - weapon.falloffStartDistance()) / (weapon.falloffEndDistance() - weapon.falloffStartDistance());
        return 1.0D - ((1.0D - weapon.falloffMinMultiplier()) * progress);
    }

    private boolean blockWithShield(Player target) {
        if (!target.isBlocking()) return false;
        ItemStack shield = shieldItem(target.getInventory());
        if (shield == null) return false;
        int maxHits = 5;
        // The hit count is stored on the shield item and raised before the check. The fifth hit
        // shows "5 / 5" and removes the stack by setting its amount to 0, and that hit is still
        // blocked.
        int hits = plugin.itemFactory().shieldHits(shield) + 1;
        plugin.itemFactory().setShieldHits(shield, hits);
        target.sendActionBar(Component.text("Shield hit " + hits + " / " + maxHits));
        if (hits >= maxHits) shield.setAmount(0);
        return true;
    }

    private ItemStack shieldItem(PlayerInventory inventory) {
        ItemStack main = inventory.getItemInMainHand();
        // The main hand is checked first; the off hand is used only when the main hand holds no
        // riot shield.
        if (isShield(main)) return main;
        ItemStack offhand = inventory.getItemInOffHand();
        return isShield(offhand) ? offhand : null;
    }

    private boolean isShield(ItemStack item) {
        String utilityId = plugin.itemFactory().utilityId(item);
        UtilityDefinition utility = plugin.utilityRegistry().get(utilityId);
        return utility != null && utility.type() == UtilityType.RIOT_SHIELD;
    }

    private double applyArmor(LivingEntity target, double damage) {
        // Only a player's chestplate is checked; other living targets take full damage.
        if (!(target instanceof Player player)) return damage;
        ItemStack chest = player.getInventory().getChestplate();
        ArmorDefinition armor = plugin.armorRegistry().get(plugin.itemFactory().armorId(chest));
        if (armor == null) return damage;
        int durability = plugin.itemFactory().armorDurability(chest);
        // Armor with no durability left gives no reduction and is not changed.
        if (durability <= 0) return damage;
        plugin.itemFactory().setArmorDurability(chest, durability - 1);
        // The hit that uses the last point of durability is still reduced, and the chestplate is
        // removed afterwards.
        if (durability - 1 <= 0) player.getInventory().setChestplate(null);
        double maxHealth = target.getAttribute(Attribute.MAX_HEALTH) == null ? 20.0D : target.getAttribute(Attribute.MAX_HEALTH).getValue();
        // With bulletReduction 0.3, a 10 damage pellet deals 7. The result is capped at the
        // target's max health, which is taken as 20 when the attribute is absent.
        return Math.min(maxHealth, damage * (1.0D - armor.bulletReduction()));
    }

    private void reload(Player player, ItemStack weaponItem, WeaponDefinition weapon) {
        // Uses the first slot, from slot 0 upward, whose item's ammo type matches the weapon's.
        int slot = findAmmo(player.getInventory(), weapon.ammoType());
        if (slot < 0) {
            player.sendActionBar(Component.text("No " + weapon.ammoType() + " magazines"));
            return;
        }
        ItemStack ammo = player.getInventory().getItem(slot);
        // One magazine item is consumed and the weapon is set to a full magazineSize. Any rounds
        // still in the weapon are replaced, not added to.
        if (ammo != null) ammo.setAmount(ammo.getAmount() - 1);
        plugin.itemFactory().setWeaponAmmo(weaponItem, weapon, weapon.magazineSize());
        playSound(player, weapon.soundReload());
    }

    private int findAmmo(PlayerInventory inventory, String ammoType) {
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            // Calling equals on the weapon's ammo type means items with no ammo type (a null
            // result) never match.
            if (ammoType.equals(plugin.itemFactory().ammoType(item))) return i;
        }
        return -1;
    }

    private void playSound(Player player, String sound) {
        try {
            // A key such as "entity.generic.hurt" is turned into the constant name
            // ENTITY_GENERIC_HURT; names that are not constants fall through to the catch below.
            player.getWorld().playSound(player.getLocation(), Sound.valueOf(sound.toUpperCase().replace('.', '_')), 1.0F, 1.0F);
        } catch (IllegalArgumentException ignored) {
            // Not a built-in sound constant: play it as a resource-pack sound key
            player.getWorld().playSound(player.getLocation(), sound, 1.0F, 1.0F);
        }
    }
}
