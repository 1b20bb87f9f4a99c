package unnamed;

import com.cyrenia.openapi.ide.IdeContext;

import java.util.Hashtable;

/**
 * A module read from a module definition: its definition properties (the entry getResult hands
 * out), the options the launchers keep on it while it runs, and its run through the first
 * launcher of the module registry that takes it.
 */
public class DefinitionModule implements ScriptModule {
    public ScriptProperties properties;
    /** The definition as the module's entry (getResult). */
    public ScriptEntry entry;
    /** Options set while the module runs ("Object", "Enabled"). */
    public Hashtable options = new Hashtable();
    public boolean changed = false;

    public DefinitionModule(ScriptProperties properties) {
        this.properties = properties;
        this.entry = properties instanceof ScriptEntry ? (ScriptEntry) properties : new Entry();
    }

    /** The module applies when a launcher of the module registry takes it. */
    public boolean isApplicable(IdeContext ic) {
        return ScriptRegistry.getInstance() != null
            && ScriptRegistry.getInstance().findFilter(this) != null;
    }

    public ScriptEntry getResult() {
        return entry;
    }

    /** An option set on the running module, or null. */
    public Object getOption(String key) {
        return options.get(key);
    }

    /** Runs the module through the first launcher that takes it; without one nothing runs. */
    public void execute(IdeContext ic) {
        ScriptHandler launcher = ScriptRegistry.getInstance() == null ? null
            : ScriptRegistry.getInstance().findFilter(this);
        if (launcher != null)
            launcher.invokeScript(this, ic);
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /** Sets an option on the running module; a null option removes it. */
    public void setOption(String key, Object option) {
        if (option == null)
            options.remove(key);
        else
            options.put(key, option);
    }

    /** The definition properties seen as a module entry. */
    public class Entry implements ScriptEntry {
        public String getProperty(String key) {
            return properties.getProperty(key);
        }

        public String propertyValue(String key) {
            return properties.propertyValue(key);
        }

        public boolean hasProperty(String key) {
            return properties.hasProperty(key);
        }

        public String getOption(String key) {
            return properties.getOption(key);
        }

        public String getOptionValue(String key) {
            return properties.getOptionValue(key);
        }

        public boolean hasOption(String key) {
            return properties.hasOption(key);
        }

        public boolean getBoolean(String key) {
            return properties.getBoolean(key);
        }

        public String getPath() {
            return properties.getPath();
        }
    }
}
