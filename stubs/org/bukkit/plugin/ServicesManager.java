// Stand-in for Paper's ServicesManager: only the members SimpleJobs calls.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
