// Stand-in for the Bukkit server API: a configuration read from and written to YAML by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration config = new YamlConfiguration();
		config.values = new LinkedHashMap<>();
		if(file.isFile()){
			// A read error leaves the configuration empty without a word here, where Bukkit logs
			// it.
			try(Reader in = new FileReader(file)){
				Map<String, Object> read = new Yaml().load(in);
				if(read != null){
					config.values.putAll(read);
				}
			}catch(IOException e){
			}
		}
		return config;
	}
	@Override
	public void save(File file) throws IOException{
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer out = new FileWriter(file)){
			new Yaml(options).dump(values, out);
		}
	}
}
