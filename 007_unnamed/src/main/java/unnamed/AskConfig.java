package unnamed;

import com.cyrenia.together.service.config.Config;
import com.cyrenia.together.service.config.ConfigAccess;

import COM.objectspace.jgl.UnaryPredicate;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The source parser's and code generator's view of the IDE configuration: typed reads of the
 * "parser.*", "codegen.*" and "autoformat.*" options, answered from the IDE's Config.
 */
public class AskConfig {

    public Config getIdeConfig() {
        return ConfigAccess.getConfig();
    }

    public String getProperty(String key, String defaultValue) {
        Config config = getIdeConfig();
        return config == null ? defaultValue : config.getProperty(key, defaultValue);
    }

    public String getProperty(String key) {
        return getProperty(key, null);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getProperty(key, null);
        if (value == null)
            return defaultValue;
        return value.trim().equalsIgnoreCase("true");
    }

    public int getInt(String key, int defaultValue) {
        String value = getProperty(key, null);
        if (value == null)
            return defaultValue;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The keys that start with the given prefix; with stripPrefix the prefix is cut off them.
     */
    public Enumeration enumerateKeys(String prefix, boolean stripPrefix) {
        Vector keys = new Vector();
        Config config = getIdeConfig();
        if (config != null) {
            for (Enumeration e = config.propertyNames(); e.hasMoreElements();) {
                String key = (String)e.nextElement();
                if (key.startsWith(prefix))
                    keys.addElement(stripPrefix ? key.substring(prefix.length()) : key);
            }
        }
        return keys.elements();
    }

    public void addPropertyChangeListener(UnaryPredicate filter, PropertyChangeListener listener) {
        Config config = getIdeConfig();
        if (config != null)
            config.addPropertyChangeListener(filter, listener);
    }

    public String getString(String key) {
        return getProperty(key, null);
    }

    public void addListener(UnaryPredicate filter, PropertyChangeListener listener) {
        addPropertyChangeListener(filter, listener);
    }

    /**
     * The line separator generated code uses: "codegen.line_separator", "\n" by default, the
     * system's for "auto", else the escaped text it gives (such as \r\n).
     */
    public String getLineSeparator() {
        String separator = getProperty("codegen.line_separator", null);
        if (separator == null)
            return "\n";
        if (separator.equalsIgnoreCase("CRLF"))
            return "\r\n";
        if (separator.equalsIgnoreCase("CR"))
            return "\r";
        if (separator.equalsIgnoreCase("LF"))
            return "\n";
        if (separator.equals("auto"))
            return System.getProperty("line.separator");
        return com.cyrenia.openapi.util.properties.PropertyUtil.esc2ascii(separator);
    }

    /** True when generated lines end with a carriage return (CR or CRLF). */
    public boolean isCarriageReturnSeparator() {
        return getLineSeparator().indexOf('\r') >= 0;
    }

    public boolean usesCarriageReturn() {
        return isCarriageReturnSeparator();
    }

    public boolean isAcceptMacNewline() {
        return getBoolean("parser.accept_mac_newline", false);
    }

    public int getTabSize() {
        return getInt("autoformat.tab_size", 8);
    }

    /** The text of one indent level for the language, "autoformat.<lang>.indent". */
    public String getIndentString(String language) {
        int size = getIndentSize(language);
        if (getBoolean("autoformat." + language + ".use_tabs", false))
            return "\t";
        StringBuffer sb = new StringBuffer(size);
        for (int i = 0; i < size; i++)
            sb.append(' ');
        return sb.toString();
    }

    public int getIndentSize(String language) {
        return getInt("autoformat." + language + ".indent", getInt("autoformat.indent", 4));
    }

    public int getIndentMode(String language) {
        return getInt("autoformat." + language + ".indent_mode", getInt("autoformat.indent_mode", 0));
    }

    /** The source roots configured for the language, "source.<lang>". */
    public String getSourceSetting(String language) {
        return getProperty("source." + language, "");
    }

    /** Whether the C++ support is switched on, "parser.cpp.enabled". */
    public boolean isEnabledConfig() {
        return getBoolean("parser.cpp.enabled", true);
    }
}
