/*
 * Handles the non-firearm utility items. Right-clicking with one looks up its UtilityDefinition
 * and dispatches by UtilityType to a taser ray trace, a thrown grenade, a timed C4 charge, or
 * cutters that defuse charges; right-clicking a player applies or removes handcuffs. Cuffed
 * players are kept in a map of anchor locations that onMove checks. Armed charges are kept in a
 * map of scheduled tasks keyed by block position, and detonation, defusal and cleanup each remove
 * from it. Grenades carry their utility id on the snowball so onProjectileHit can resolve their
 * effect on impact.
 */
package it.next.ballisticcore.combat;

import it.next.ballisticcore.BallisticCorePlugin;
import it.next.ballisticcore.item.BallisticKeys;
import it.next.ballisticcore.model.UtilityDefinition;
import it.next.ballisticcore.model.UtilityType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.RayTraceResult;

public final class UtilityListener implements Listener {
    private final BallisticCorePlugin plugin;
    private final BallisticKeys keys;
    /**
     * Maps a cuffed player's id to the location where they were cuffed. Entries stay until cutters
     * remove them or cleanup clears the map, and cuffing the same player again overwrites the
     * anchor.
     */
    private final Map<UUID, Location> cuffed = new HashMap<>();
    /**
     * Pending C4 fuses keyed by locationKey text, e.g. "world:10:65:10". The key is the only
     * record of where a charge sits, and parseLocation reads it back for defusal.
     */
    private final Map<String, BukkitTask> c4Tasks = new HashMap<>();

    public UtilityListener(BallisticCorePlugin plugin, BallisticKeys keys) {
        this.plugin = plugin;
        this.keys = keys;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInteractEntity(PlayerInteractAtEntityEvent event) {
        // Only main-hand interactions count, so the off-hand copy of the same click is ignored;
        // clicks on non-player entities are skipped entirely.
        if (event.getHand() != EquipmentSlot.HAND || !(event.getRightClicked() instanceof Player target)) return;
        Player player = event.getPlayer();
        UtilityDefinition utility = utility(player.getInventory().getItemInMainHand());
        if (utility == null) return;

        if (utility.type() == UtilityType.HANDCUFFS) {
            cuffed.put(target.getUniqueId(), target.getLocation());
            target.sendMessage("You have been handcuffed.");
            player.sendMessage("Handcuffed " + target.getName() + ".");
            event.setCancelled(true);
        } else if (utility.type() == UtilityType.CUTTERS && cuffed.remove(target.getUniqueId()) != null) {
            target.sendMessage("Your handcuffs were cut.");
            player.sendMessage("Released " + target.getName() + ".");
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        Location anchor = cuffed.get(event.getPlayer().getUniqueId());
        if (anchor == null || event.getTo() == null || event.getTo().getWorld() == null) return;
        // Moves into another world are allowed, because locations in different worlds have no
        // comparable distance.
        if (!event.getTo().getWorld().equals(anchor.getWorld())) return;
        double radius = plugin.getConfig().getDouble("combat.handcuff-move-radius", 1.5D);
        // Compares squared distances to avoid a square root. With the default radius 1.5 the limit
        // is 2.25, so a step landing 1.6 blocks from the anchor (2.56) is cancelled and the player
        // stays put.
        if (event.getTo().distanceSquared(anchor) > radius * radius) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInteract(PlayerInteractEvent event) {
        // Clicks in the air arrive already cancelled, so only a denied use of the item skips one.
        if (event.getHand() != EquipmentSlot.HAND || event.useItemInHand() == Event.Result.DENY) return;
        Action action = event.getAction();
        // Left clicks and physical actions fall through, so held utility items keep their normal
        // behaviour for those actions.
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) return;
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        UtilityDefinition utility = utility(item);
        if (utility == null) return;

        switch (utility.type()) {
            case TASER -> {
                event.setCancelled(true);
                useTaser(player, utility);
            }
            case FRAG_GRENADE, STUN_GRENADE -> {
                event.setCancelled(true);
                throwGrenade(player, item, utility);
            }
            case C4 -> {
                // C4 needs a clicked block. The charge is centred on top of that block by adding
                // half a block on x and z and one block on y.
                if (event.getClickedBlock() != null) {
                    event.setCancelled(true);
                    placeC4(player, item, utility, event.getClickedBlock().getLocation().add(0.5D, 1.0D, 0.5D));
                }
            }
            case CUTTERS -> {
                // Cutters defuse only when some charge lies within 3 blocks of the clicked block;
                // otherwise the click is left alone.
                if (event.getClickedBlock() != null && defuseNearestC4(event.getClickedBlock().getLocation())) {
                    player.sendMessage("C4 defused.");
                    event.setCancelled(true);
                }
            }
            default -> {}
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onProjectileHit(ProjectileHitEvent event) {
        if (!(event.getEntity() instanceof Snowball projectile)) return;
        // The id stored by throwGrenade is the only link from an impacting snowball back to its
        // definition. Snowballs without a matching registry entry are ignored.
        String utilityId = projectile.getPersistentDataContainer().get(keys.utilityId, PersistentDataType.STRING);
        UtilityDefinition utility = plugin.utilityRegistry().get(utilityId);
        if (utility == null) return;
        Location location = projectile.getLocation();
        // Frag grenades never break blocks here: the false flag keeps explodeDamage on its
        // per-entity damage path.
        if (utility.type() == UtilityType.FRAG_GRENADE) {
            explodeDamage(location, utility.radius(), utility.damage(), false);
            location.getWorld().spawnParticle(Particle.EXPLOSION, location, 1);
            location.getWorld().playSound(location, Sound.ENTITY_GENERIC_EXPLODE, 1.0F, 1.0F);
        } else if (utility.type() == UtilityType.STUN_GRENADE) {
            stun(location, utility.radius(), utility.durationSeconds());
            location.getWorld().spawnParticle(Particle.FLASH, location, 1);
            location.getWorld().playSound(location, Sound.ENTITY_FIREWORK_ROCKET_BLAST, 1.0F, 1.4F);
        }
    }

    private UtilityDefinition utility(ItemStack item) {
        return plugin.utilityRegistry().get(plugin.itemFactory().utilityId(item));
    }

    /**
     * Traces a 0.4-block-thick ray from the eyes out to the utility's maxDistance, filtered to
     * other players so the user can't hit themselves; the item is not consumed. The duration is
     * the config value, falling back to the definition's seconds, times 20 ticks, e.g. 3 seconds
     * gives 60 ticks of strong slowness and weakness.
     */
    private void useTaser(Player player, UtilityDefinition utility) {
        RayTraceResult result = player.getWorld().rayTraceEntities(player.getEyeLocation(), player.getEyeLocation().getDirection(), utility.maxDistance(), 0.4D,
                entity -> entity instanceof Player && !entity.equals(player));
        if (result == null || !(result.getHitEntity() instanceof Player target)) return;
        int ticks = plugin.getConfig().getInt("combat.taser-stun-seconds", utility.durationSeconds()) * 20;
        target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, ticks, 8, false, false, true));
        target.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, ticks, 3, false, false, true));
        target.sendMessage("You were stunned by a taser.");
        player.sendMessage("Taser hit " + target.getName() + ".");
    }

    private void throwGrenade(Player player, ItemStack item, UtilityDefinition utility) {
        Snowball projectile = player.launchProjectile(Snowball.class);
        // Tagging the projectile is what lets onProjectileHit recognise it later.
        projectile.getPersistentDataContainer().set(keys.utilityId, PersistentDataType.STRING, utility.id());
        // Replaces the launch velocity with the look direction scaled by 1.15.
        projectile.setVelocity(player.getEyeLocation().getDirection().multiply(1.15D));
        // Each throw removes one grenade from the held stack.
        item.setAmount(item.getAmount() - 1);
    }

    private void placeC4(Player player, ItemStack item, UtilityDefinition utility, Location location) {
        String key = locationKey(location);
        // Keys use block coordinates, so two placements on the same block collide even though the
        // stored location carries the half-block offset. The duplicate is refused without
        // consuming the item.
        if (c4Tasks.containsKey(key)) {
            player.sendMessage("There is already a C4 charge here.");
            return;
        }

        int fuseSeconds = plugin.getConfig().getInt("combat.c4-fuse-seconds", 20);
        // Fuse seconds are converted to ticks as a long, e.g. the default 20 seconds waits 400
        // ticks. The task removes its own key first so the block is free again. It reads the
        // block-damage setting at detonation time, not at arming.
        BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            c4Tasks.remove(key);
            explodeDamage(location, utility.radius(), utility.damage(), plugin.getConfig().getBoolean("combat.allow-block-damage", false));
            location.getWorld().spawnParticle(Particle.EXPLOSION, location, 1);
        }, fuseSeconds * 20L);
        c4Tasks.put(key, task);
        item.setAmount(item.getAmount() - 1);
        player.sendMessage("C4 armed. Fuse: " + fuseSeconds + "s.");
    }

    /**
     * Walks the pending charges in map order and defuses the first one in the same world whose
     * block corner is within 3 blocks (9 squared) of the given location: it cancels that task and
     * drops its entry. Example: a charge keyed at 10:65:10 and a click on block 12:64:10 are 5
     * apart squared, so the charge is defused.
     */
    private boolean defuseNearestC4(Location location) {
        Iterator<Map.Entry<String, BukkitTask>> iterator = c4Tasks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BukkitTask> entry = iterator.next();
            // The clicked block's world name is passed as the fallback for keys whose world part
            // is blank.
            Location c4 = parseLocation(location.getWorld().getName(), entry.getKey());
            if (c4 == null || !c4.getWorld().equals(location.getWorld())) continue;
            if (c4.distanceSquared(location) <= 9.0D) {
                entry.getValue().cancel();
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * With breakBlocks, the game's own explosion does everything: power is half the radius but at
     * least 1, there is no fire, and the custom damage below is skipped. Otherwise, living
     * entities inside the sphere take damage that falls off linearly with distance, floored at 1.
     * Radius 6 and damage 20 give 10 at 3 blocks and 1 at the edge.
     */
    private void explodeDamage(Location location, double radius, double damage, boolean breakBlocks) {
        if (breakBlocks) {
            location.getWorld().createExplosion(location, (float) Math.max(1.0D, radius / 2.0D), false, true);
            return;
        }
        // getNearbyEntities searches a box, so the squared-distance check trims it to a sphere.
        for (Entity entity : location.getWorld().getNearbyEntities(location, radius, radius, radius)) {
            if (entity instanceof LivingEntity living && entity.getLocation().distanceSquared(location) <= radius * radius) {
                // The divisor is at least 1, so a radius below 1 never divides distance by a tiny
                // number.
                double scaledDamage = damage * (1.0D - (entity.getLocation().distance(location) / Math.max(1.0D, radius)));
                living.damage(Math.max(1.0D, scaledDamage));
            }
        }
    }

    /**
     * Every living entity within the sphere gets blindness and slowness for durationSeconds times
     * 20 ticks. As in explodeDamage, the box query is trimmed by squared distance.
     */
    private void stun(Location location, double radius, int durationSeconds) {
        int ticks = durationSeconds * 20;
        for (Entity entity : location.getWorld().getNearbyEntities(location, radius, radius, radius)) {
            if (entity instanceof LivingEntity living && entity.getLocation().distanceSquared(location) <= radius * radius) {
                living.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, ticks, 0, false, false, true));
                living.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, ticks, 2, false, false, true));
            }
        }
    }

    private String locationKey(Location location) {
        return location.getWorld().getName() + ":" + location.getBlockX() + ":" + location.getBlockY() + ":" + location.getBlockZ();
    }

    /**
     * Reverses locationKey: splits on colons and expects exactly four parts. It returns null for
     * an unknown world or non-integer coordinates, so callers can skip that entry. The result sits
     * at the block's integer corner, not the placed centre.
     */
    private Location parseLocation(String fallbackWorld, String key) {
        String[] parts = key.split(":");
        if (parts.length != 4) return null;
        World world = plugin.getServer().getWorld(parts[0] == null || parts[0].isBlank() ? fallbackWorld : parts[0]);
        if (world == null) return null;
        try {
            return new Location(world, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Cancels every pending fuse so no charge detonates afterwards, then forgets all charges and
     * releases every cuffed player.
     */
    public void cleanup() {
        c4Tasks.values().forEach(BukkitTask::cancel);
        c4Tasks.clear();
        cuffed.clear();
    }
}
