/*
 * IdeConfigManager that forwards properties, levels, editors and listeners to a delegate. It also
 * keeps its own registry of module configs keyed by class package, and a table of feature flags.
 * Each flag gets a generated name made of a prefix holding the script scope name plus a counter,
 * probed until the internal config level has no value under it. Config and ConfigCore come from
 * ConfigAccess, not from the delegate.
 */
package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigEditor;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeModuleConfig;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.Config;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevel;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ConfigManagerWrapper
		implements IdeConfigManager,
								 ConfigAccessor {

	public IdeConfigManager delegate;
	
    public ConfigManagerWrapper(IdeConfigManager delegate) {
	this.delegate = delegate;
    }

	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		delegate.addPropertyChangeListener(listener);
	}

	/**
	 * INTERNAL_LEVEL is the level checked for names already taken; SCRIPT_LEVEL is returned as the
	 * scope name.
	 */
	public static final String INTERNAL_LEVEL = "$internal";
	public static final String SCRIPT_LEVEL = "$script";

	/**
	 * Next suffix to try. It only grows, so a name handed out earlier is not probed again by this
	 * instance.
	 */
	public int counter = 0;

	private FlagEntry createFlag() {
		IPropertiesRO config2 = getLevel2();

		String name = null;

		// E.g. if prefix0 has a value in the internal level and prefix1 has none, the flag is
		// named prefix1 and counter ends at 2.
		do {
			name = levelPrefix() + counter++;
		} while (config2.getProperty(name, null) != null);
		return new FlagEntry(name);
	}

	public IdeModuleConfig createModuleConfig(Class klass, String path) {
		IdeModuleConfig cfg = getModuleConfig(klass);

		// Only the first call for a package creates a config; later calls for any class in that
		// package return it and ignore path.
		if (cfg == null) {
			cfg = new ModuleConfigImpl(this, new File(path));
			moduleConfigMap.put(packageKey(klass), cfg);
			moduleConfigList.addElement(cfg);
		}
		return cfg;
	}

	public Config getConfig2() {
		return ConfigAccess.getConfig();
	}

	public IdeConfig getConfig(String levelName) {
		return delegate.getConfig(levelName);
	}

	public ConfigCore getConfigCore() {
		return ConfigAccess.getConfigCore();
	}

	public IdeConfigEditor getConfigEditor(String name, String title, boolean applyImmediately) {
		return delegate.getConfigEditor(name, title, applyImmediately);
	}

	/**
	 * The key is the class name up to its last dot, e.g. a.b.C gives a.b; classes without a
	 * package share the empty key.
	 */
	private Object packageKey(Class klass) {
		String className = klass.getName();

		int packageIndex = className.lastIndexOf(".");

		if (packageIndex < 0) {
			// no package
			packageIndex = 0;
		}
		return className.substring(0, packageIndex);
	}

	public String getScopeName() {
		return SCRIPT_LEVEL;
	}

	public ConfigLevel getLevel2() {
		return ConfigAccess.getConfigCore().getLevel(INTERNAL_LEVEL);
	}

	public IdeModuleConfig getModuleConfig(Class klass) {
		return (IdeModuleConfig) moduleConfigMap.get(packageKey(klass));
	}

	public String getProperty(String name, String defaultValue) {
		return delegate.getProperty(name, defaultValue);
	}

	private String levelPrefix() {
		return Config.LEVEL_PREFIX + ConfigCoreRO.nameSeparator + getScopeName() + ConfigCoreRO.nameSeparator;
	}

 	/**
 	 * Maps feature name to FlagEntry; entries are added by setEnabled and getStoredValue and never
 	 * removed.
 	 */
 	public Hashtable flags = new Hashtable();
	public boolean isEnabled(String featureName) {
		FlagEntry flag = (FlagEntry) flags.get(featureName);
		
		// Unregistered features count as disabled.
		return (flag == null) ? false : flag.isEnabled();
	}

	public StringEnumeration levelNames() {
		return delegate.levelNames();
	}

	public void setEnabled(String featureName, boolean isEnabled) {
		FlagEntry flag = (FlagEntry) flags.get(featureName);

		// Disabling an unknown feature registers nothing, so a flag appears only when first
		// enabled or when its name is requested.
		if (flag == null && isEnabled) {
			flag = createFlag();
			flags.put(featureName, flag);
		}
		if (flag != null) {
			flag.setEnabled(isEnabled);
		}
	}

    /**
     * The map serves lookup by package; the list keeps creation order for moduleConfigs.
     */
    public Hashtable moduleConfigMap = new Hashtable();
    public Vector moduleConfigList = new Vector();
    public Enumeration moduleConfigs() {
	return moduleConfigList.elements();
    }


	public Enumeration propertyNames() {
		return delegate.propertyNames();
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		delegate.removePropertyChangeListener(listener);
	}

	public String getStoredValue(String featureName) {
		FlagEntry flag = (FlagEntry) flags.get(featureName);
		
		// Always registers a flag, disabled by default, so repeated calls for a feature return the
		// same generated name.
		if (flag == null) {
			flag = createFlag();
			flags.put(featureName, flag);
		}
		return flag.getName();
	}

	public boolean showConfigEditor(Component parent,IdeConfigEditor configEditor, String dialogTitle,int switchOn) {
		return delegate.showConfigEditor(parent, configEditor, dialogTitle, switchOn);
	}

	public boolean showConfigEditor(Component parent,String name,final String levelName, boolean addWildCards) {
		return delegate.showConfigEditor(parent, name, levelName, addWildCards);
	}

	public boolean showConfigEditor(Component parent, String name, String title, boolean applyImmediately, String dialogTitle, int switchOn) {
		return delegate.showConfigEditor(parent, name, title, applyImmediately, dialogTitle, switchOn);
	}
	

	// implementation of utility classes

	private static class FlagEntry {
		private String name;
		private boolean enabled;
		FlagEntry(String name) {
			this.name = name;
		}
		String getName() {
			return name;
		}
		boolean isEnabled() {
			return enabled;
		}
		void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}
}
