// Stand-in for Paper's Configuration: only the members SimpleJobs calls.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {

    void setDefaults(Configuration defaults);
}
