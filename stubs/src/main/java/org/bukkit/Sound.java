// Stand-in for Paper's org.bukkit.Sound, an interface with constants since 1.21.3: those the code
// and the shipped data files name.
package org.bukkit;

import java.lang.reflect.Field;

public interface Sound {
    Sound ENTITY_GENERIC_EXPLODE = new Named("ENTITY_GENERIC_EXPLODE");
    Sound ENTITY_FIREWORK_ROCKET_BLAST = new Named("ENTITY_FIREWORK_ROCKET_BLAST");
    Sound BLOCK_IRON_DOOR_CLOSE = new Named("BLOCK_IRON_DOOR_CLOSE");
    Sound ENTITY_PLAYER_ATTACK_STRONG = new Named("ENTITY_PLAYER_ATTACK_STRONG");

    String name();

    /** Finds a constant by its field name; any other name throws IllegalArgumentException. */
    static Sound valueOf(String name) {
        try {
            Field field = Sound.class.getField(name);
            return (Sound) field.get(null);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalArgumentException("No sound constant " + name);
        }
    }

    record Named(String name) implements Sound {
    }
}
