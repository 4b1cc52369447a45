package dressing.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A key=value store read from the file at getPath() when it is created. A missing file gives an
 * empty store, and a missing key gives the default.
 */
public abstract class PreferencesProporties extends Properties {

	private static final long serialVersionUID = 1L;

	protected PreferencesProporties() {
		try (InputStream in = new FileInputStream(getPath())) {
			load(in);
		} catch (IOException e) {
			System.err.println("no preferences read from " + getPath());
		}
	}

	protected abstract String getPath();

	/** Writes the store back to its file. */
	public void save() {
		try (OutputStream out = new FileOutputStream(getPath())) {
			store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = getProperty(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public boolean getProperty(String key, boolean defaultValue) {
		return getBoolean(key, defaultValue);
	}
}
