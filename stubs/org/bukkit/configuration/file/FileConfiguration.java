// Stand-in for Paper's FileConfiguration: only the members SimpleJobs calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection implements Configuration {

    protected FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    @Override
    public void setDefaults(Configuration defaults) {
        // Accepts null, which Paper rejects with an exception.
        this.defaults = (MemorySection) defaults;
    }

    public abstract void save(File file) throws IOException;
}
