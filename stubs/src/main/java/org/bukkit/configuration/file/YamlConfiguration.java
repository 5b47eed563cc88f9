package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API (see README): a YAML file as nested sections, where a dotted path
 * such as {@code world.10.64.10} names a key in a section in a section.
 */
public class YamlConfiguration {
	private final Map<String, Object> root = new LinkedHashMap<>();

	/**
	 * @return the file's contents; an empty configuration where there is no file
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		if (file.isFile()) {
			try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				Object loaded = new Yaml().load(reader);
				if (loaded instanceof Map) {
					configuration.root.putAll(withStringKeys((Map<?, ?>) loaded));
				}
			} catch (IOException e) {
				// Bukkit logs a read error and returns an empty configuration. This stub throws.
				throw new UncheckedIOException(e);
			}
		}
		return configuration;
	}

	/** Keys such as 10 come back from YAML as numbers; paths look them up as strings. */
	private static Map<String, Object> withStringKeys(Map<?, ?> section) {
		Map<String, Object> result = new LinkedHashMap<>();
		for (Map.Entry<?, ?> entry : section.entrySet()) {
			Object value = entry.getValue();
			result.put(String.valueOf(entry.getKey()), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value);
		}
		return result;
	}

	/**
	 * The section that holds the path's last key; where one on the way is missing, a new one when
	 * create is set, else null.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> parent(String path, boolean create) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1 && section != null; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map) && create) {
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = child instanceof Map ? (Map<String, Object>) child : null;
		}
		return section;
	}

	private Object get(String path) {
		Map<String, Object> section = parent(path, false);
		return section == null ? null : section.get(path.substring(path.lastIndexOf('.') + 1));
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/**
	 * Makes an empty section at the path, in place of what was there.
	 */
	public void createSection(String path) {
		set(path, new LinkedHashMap<String, Object>());
	}

	/**
	 * @param value the new value; null removes the key
	 */
	public void set(String path, Object value) {
		String key = path.substring(path.lastIndexOf('.') + 1);
		Map<String, Object> section = parent(path, value != null);
		if (value != null) {
			section.put(key, value);
		} else if (section != null) {
			section.remove(key);
		}
	}

	/**
	 * Writes the configuration as YAML, making the file's folder where it is missing.
	 */
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, writer);
		}
	}
}
