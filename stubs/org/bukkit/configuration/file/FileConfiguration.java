// Stand-in for the Bukkit server API: top-level keys of a configuration file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public abstract class FileConfiguration {
	protected Map<String, Object> values;

	public Object get(String path){
		return values.get(path);
	}
	public void set(String path, Object value){
		values.put(path, value);
	}
	public boolean contains(String path){
		return values.containsKey(path);
	}
	public abstract void save(File file) throws IOException;
}
