/*
 * Caches string settings read from the IDE configuration and notifies per-key callbacks when they
 * change. getString fills valueCache lazily, and notifyChangedKeys rescans every cached key,
 * updates the cache, then runs the UnaryFunction registered for each changed key. Configuration
 * events trigger that rescan only while no project is opening or closing. The project events set
 * and clear those flags, rescan on completion and pass a Boolean to the optional openQueryHandler
 * and openedHandler.
 */
package unnamed;

import COM.objectspace.jgl.UnaryFunction;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ProjectSettings extends ProjectAdapter
        implements PropertyChangeListener {

    /**
     * The predicate answers true only for objects currently held as keys in valueCache, so
     * configuration keys never read here do not lead to propertyChange.
     */
    public ProjectSettings() {
        instance = this;
        ConfigAccess.getConfig().addPropertyChangeListener(
                new UnaryPredicate() {
                    public boolean execute(Object obj) {
                        return valueCache.get(obj) != null;
                    }
                },
                this);

        ProjectAccess.getProject().addProjectListener(this);
    }

    public boolean getBoolean(String key) {
        return PropertyUtil.getBoolean(getString(key), false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return PropertyUtil.getBoolean(getString(key), defaultValue);
    }

    public static ProjectSettings getInstance() {
        return instance;
    }

    public String getProjectPath() {
        Project thisProject = ProjectAccess.getProject();
        // Returns null whenever the project is closed, so callers must check the result before
        // using it as a path.
        return (thisProject.isOpen() ? thisProject.getVirtualFile()
                .getCanonicalURL() : null);
    }

    public String getString(String key) {
        // The cache is checked first. A miss goes to the configuration, and only non-null results
        // are stored, so a missing key is re-read from the configuration on every call.
        String ret = (String) valueCache.get(key);
        if (ret == null) {
            ret = ((IPropertiesRO) ConfigAccess.getConfig()
                    ).getProperty(key, null);
            if (ret != null)
                valueCache.put(key, ret);
        }
        return ret;
    }

    public String getString(String key, String defaultValue) {
        String ret = getString(key);
        // The default is cached as if it came from the configuration and is also kept in
        // defaultValues. Later getString(key) calls without a default therefore return it too, and
        // notifyChangedKeys falls back to it. Example: with "k" absent, getString("k", "a") gives
        // "a", and afterwards getString("k") also gives "a".
        if (ret == null) {
            ret = defaultValue;
            if (ret != null) {
                valueCache.put(key, ret);
                defaultValues.put(key, ret);
            }
        }
        return ret;
    }

    public boolean isClosing() {
        return closing;
    }

    public boolean isOpening() {
        return opening;
    }

    public void projectCloseQuery(ProjectEvent badevent) {
        opening = false;
        closing = true;
        if (openQueryHandler != null)
            openQueryHandler.execute(Boolean.FALSE);
    }

    public void projectClosed(ProjectEvent e) {
        notifyChangedKeys();
        opening = false;
        closing = false;
        if (openedHandler != null)
            openedHandler.execute(Boolean.FALSE);
    }

    public void projectOpenQuery(ProjectEvent badevent) {
        opening = true;
        closing = false;
        if (openQueryHandler != null)
            openQueryHandler.execute(Boolean.TRUE);
    }

    public void projectOpened(ProjectEvent badevent) {
        // One full rescan here covers any configuration changes that propertyChange skipped while
        // opening was set.
        notifyChangedKeys();
        opening = false;
        closing = false;
        if (openedHandler != null)
            openedHandler.execute(Boolean.TRUE);
    }

    public void propertyChange(PropertyChangeEvent e) {
        // While a project is opening or closing, changes are left for the rescan in projectOpened
        // or projectClosed.
        if (!opening && !closing) {
            notifyChangedKeys();
        }
    }

    private void notifyChangedKeys() {
        Vector changedKeys = new Vector();
        for (Enumeration k = valueCache.keys(); k.hasMoreElements(); ) {
            String key = (String) k.nextElement();

            String val = ((IPropertiesRO) ConfigAccess.getConfig()
                    ).getProperty(key, null);
            if (val == null)
                val = (String) defaultValues.get(key);
            // A key that disappeared and has no cached default counts as changed and leaves the cache.
            if (val == null) {
                changedKeys.addElement(key);
                // Remove the unused entry
                valueCache.remove(key);
            }
            else {
                if (!val.equals(valueCache.get(key))) {
                    changedKeys.addElement(key);
                    valueCache.put(key, val);

                }
            }
        }
        // Listeners run only after the whole scan, so each one sees a fully updated cache. Each
        // changed key gets at most one callback.
        for (Enumeration e = changedKeys.elements();
             e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            UnaryFunction listener =
                    (UnaryFunction) changeListeners.get(key);
            if (listener != null)
                listener.execute(key);
        }
    }


    public void setOpenQueryHandler(UnaryFunction handler) {
        openQueryHandler = handler;
    }

    public void setOpenedHandler(UnaryFunction handler) {
        openedHandler = handler;
    }

    /**
     * Only one callback per key: registering again for the same key replaces the earlier one.
     */
    public void addChangeListener(String key, UnaryFunction listener) {
        changeListeners.put(key, listener);
    }

    public void setProjectProperty(String key, String value) {
        com.cyrenia.openapi.ide.config.IdeConfigManager configManager =
                IdeConfigManagerAccess.getConfigManager();
        // Writes go to the "$project" configuration; if it is absent, the call does nothing.
        IdeConfig projectConfig = configManager.getConfig("$project");
        if (projectConfig != null) {
            // The old value is the project's own setting, falling back to the manager-wide one, so
            // a value equal to the inherited setting is not copied into the project. value must
            // not be null, because value.equals is called on it.
            String oldVal = ((IPropertiesRO) projectConfig).getProperty(key,
                    ((IPropertiesRO) configManager).getProperty(key, null));
            if (!value.equals(oldVal)) {
                ((IProperties) projectConfig).putProperty(key, value);
            }
        }
    }

    /**
     * Set by the query events and cleared by the matching completion events. VcsRootManager reads
     * them through isOpening and isClosing.
     */
    public boolean opening = false, closing = false;

    /**
     * Maps each key read so far to its last known string value; keys with no value are absent.
     */
    public Hashtable valueCache = new Hashtable();
    public Hashtable changeListeners = new Hashtable();
    private Hashtable defaultValues = new Hashtable();

    public UnaryFunction openedHandler = null, openQueryHandler = null;
    public static ProjectSettings instance = null;

}
