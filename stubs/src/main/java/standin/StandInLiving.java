// Stand-in for a Paper server's living entity: player-sized (0.6 by 1.8, eyes at 1.62), 20
// health that damage lowers, a MAX_HEALTH attribute and potion effects.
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
    private double health = MAX_HEALTH;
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

    @Override
    public void damage(double amount, Entity source) {
        health = Math.max(0.0D, health - amount);
        lastDamager = source;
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
