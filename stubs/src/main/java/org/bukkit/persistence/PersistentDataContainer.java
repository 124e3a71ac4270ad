// Stand-in for Paper's org.bukkit.persistence.PersistentDataContainer (get is declared here
// rather than on PersistentDataContainerView).
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type);

    <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value);
}
