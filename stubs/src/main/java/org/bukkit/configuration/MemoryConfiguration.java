// Stand-in for Paper's org.bukkit.configuration.MemoryConfiguration.
package org.bukkit.configuration;

import java.util.Map;

public class MemoryConfiguration extends MemorySection implements Configuration {
    protected MemoryConfiguration(Map<?, ?> values) {
        super(values);
    }

    /**
     * Accepts null, unlike Bukkit, which throws.
     */
    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }
}
