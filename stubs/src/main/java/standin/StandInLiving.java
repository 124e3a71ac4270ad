// Stand-in for a Paper server's living entity: player-sized (0.6 by 1.8, eyes at 1.62), 20
// health that damage lowers, the game's damage immunity, a MAX_HEALTH attribute and potion effects.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInLiving extends StandInEntity implements LivingEntity {
    private static final double MAX_HEALTH = 20.0D;
    private static final int MAX_NO_DAMAGE_TICKS = 20;
    private double health = MAX_HEALTH;
    private int noDamageTicks;
    private double lastDamage;
    private Entity lastDamager;
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();

    public StandInLiving(String name, Location location) {
        super(name, location, 0.6D, 1.8D);
    }

    public Entity lastDamager() {
        return lastDamager;
    }

    @Override
    public void damage(double amount) {
        damage(amount, null);
    }

    /**
     * A hit that lands starts 20 no-damage ticks; while more than half of them are left, a hit
     * deals only what exceeds the last damage, and nothing if it is not larger.
     */
    @Override
    public void damage(double amount, Entity source) {
        if (noDamageTicks > MAX_NO_DAMAGE_TICKS / 2) {
            if (amount <= lastDamage) return;
            health = Math.max(0.0D, health - (amount - lastDamage));
        } else {
            health = Math.max(0.0D, health - amount);
            noDamageTicks = MAX_NO_DAMAGE_TICKS;
        }
        lastDamage = amount;
        lastDamager = source;
    }

    @Override
    public void setNoDamageTicks(int ticks) {
        noDamageTicks = ticks;
    }

    /** One server tick of the no-damage countdown. */
    void tick() {
        if (noDamageTicks > 0) noDamageTicks--;
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.MAX_HEALTH ? () -> MAX_HEALTH : null;
    }

    @Override
    public Location getEyeLocation() {
        return getLocation().add(0.0D, 1.62D, 0.0D);
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    /** Launches only snowballs: one at the eyes, moving where they look. */
    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
        StandInSnowball snowball = new StandInSnowball(getEyeLocation());
        snowball.setVelocity(getEyeLocation().getDirection());
        return projectile.cast(snowball);
    }
}
