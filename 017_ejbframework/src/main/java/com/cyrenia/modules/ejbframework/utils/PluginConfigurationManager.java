/*
 * Plugin settings built from property files found relative to a plugin class. The constructor
 * loads "<Name>.config" (OS-specific first), merges an optional OS-specific
 * "<Name>.settings.config" on top, and then sets TG_HOME. A separate customizable set collects
 * values marked for storing. storeCustomizableProperties writes only that set.
 */
package com.cyrenia.modules.ejbframework.utils;

import com.cyrenia.openapi.ide.IdeAccess;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class PluginConfigurationManager extends ConfigProperties {
    private Class m_pluginClass = null;
    private String m_pluginName = null;

    private ConfigProperties m_customizableProperties = new ConfigProperties();

    protected PluginConfigurationManager() {
    }

    public PluginConfigurationManager(Class klass) throws IOException {
        m_pluginClass = klass;
        String _fullName = klass.getName();
        // Keeps the text after the last dot, e.g. "a.b.FooPlugin" becomes "FooPlugin".
        m_pluginName = _fullName.substring(_fullName.lastIndexOf('.') + 1);

        // load default propertyfile
        String extension = ".config";
        String os_suffix = getSystemSuffix();
        try {
            // Tries e.g. "FooPlugin.config_Windows_NT" first; any IOException falls back to
            // "FooPlugin.config".
            load(klass, m_pluginName + extension + os_suffix);
        } catch (IOException x) {
            load(klass, m_pluginName + extension);
        }

        // load customizable property file
        try {
            final String CUSTOMIZABLE_PROPERTY_FILE_EXT = ".settings.config";
            // Only a missing file is tolerated; other IOExceptions propagate from the constructor.
            m_customizableProperties.load(klass, m_pluginName + CUSTOMIZABLE_PROPERTY_FILE_EXT + os_suffix);

            // add these properties into default
            this.putAll(m_customizableProperties);
        } catch (FileNotFoundException x) {
        }

        // add TG_HOME as well
        setProperty("TG_HOME", IdeAccess.getIdeManager().getHomeDirectory());
    }

    /**
     * Every character that is not an ASCII letter or digit becomes '_', e.g. "Mac OS X" gives
     * "_Mac_OS_X".
     */
    protected String getSystemSuffix() {
        // Form system specific suffix from the OS name, e.g. _Windows_NT
        StringBuffer os = new StringBuffer(new StringBuffer("_").append(System.getProperty("os.name")).toString());
        for (int i = 0; i < os.length(); i++) {
            char ch = os.charAt(i);
            if (ch < '0' || ch > '9') {
                if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z'))
                    os.setCharAt(i, '_');
            }
        }
        return os.toString();
    }

    /**
     * Writes only to the customizable set, so getProperty on this object does not see the value.
     */
    public void markPropertyForStoring(String key, String value) {
        m_customizableProperties.setProperty(key, value);
    }

    /**
     * Merges into the live properties but not the customizable set, so these values are not
     * written by storeCustomizableProperties.
     */
    public void putCustomizableProperties(java.util.Properties properties) {
        this.putAll(properties);
    }

    public void storeCustomizableProperties() throws IOException {
        String os_suffix = getSystemSuffix();
        try {
            // The second name is always OS-specific; only the first falls back to the generic
            // "<Name>.config" when storing with the OS-specific name throws IOException.
            m_customizableProperties.store(m_pluginClass, m_pluginName + ".config" + os_suffix, m_pluginName + ".settings.config" + os_suffix);
        } catch (IOException x) {
            m_customizableProperties.store(m_pluginClass, m_pluginName + ".config", m_pluginName + ".settings.config" + os_suffix);
        }
    }
}
