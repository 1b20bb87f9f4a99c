/*
 * Implements the IDE configuration manager on top of the shared ConfigCore. Property reads and
 * listener calls go straight to the core. Editor requests resolve a name to a configuration level,
 * or else to a diagram's own options, then build a ConfigPanelBuilder and show it in a dialog.
 * Only one dialog may be pending or open at a time: activeDialog holds it and is reset to null
 * when the dialog's runnable finishes. Editors for the element names "$project" and "$default"
 * keep their dialog and editor across calls, and are rebuilt when the requested level changes or
 * when a change to an "optionsEditor" property clears the stored level. Editor states are cached
 * in editorCache and dropped whenever a property under ConfigPanelBuilder.KEY_PREFIX changes.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigEditor;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeModuleConfig;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumerationAdapter;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.WordPrefixFilter;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreAccess;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.configCore.ConfigLevelRO;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.util.function.UnaryFunctionAsPredicate;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class ConfigServiceImpl implements IdeConfigManager
{
    /**
     * Listeners added here are registered on the whole ConfigCore rather than on one level.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        ((IPropertiesRO) ConfigCoreAccess.getConfigCore()).addPropertyChangeListener(listener);
    }

    /**
     * Builds the resource key for a dialog title: name "editor" gives "optionsTitle.editor", or
     * "optionsTitle.editor.onePage" when includesKey is true.
     */
    private String optionsTitleKey(String name, boolean includesKey)
    {
        String key = (new StringBuffer("optionsTitle.")).append(name).toString();
        if (includesKey)
            key = key + ".onePage";
        return key;
    }

    /**
     * Cache key for editorCache is the option key when the editor shows one key, otherwise "*". As
     * a result, every full editor shares one cached state whatever its level.
     */
    private Object keyOrWildcard(boolean includesKey, String key)
    {
        return includesKey ? ((Object) (key)) : ((Object) ("*"));
    }

    /**
     * Uses no element name and mode 1, so the dialog is opened later on the Swing event thread and
     * this call returns before it appears.
     */
    public boolean showConfigEditor(Component parent, String name, String key, boolean includesKey)
    {
        return showConfigEditor(parent, name, key, includesKey, null, 1);
    }

    /**
     * Module configuration is not supported here: both module lookups return IdeModuleConfig.NULL
     * and moduleConfigs is empty.
     */
    public IdeModuleConfig createModuleConfig(Class moduleClass, String level)
    {
        return IdeModuleConfig.NULL;
    }

    /**
     * Looks the name up as a level first. Otherwise a model element of that name is tried, and a
     * diagram yields the "$diagram" level of its own options. The result is null when neither
     * matches.
     */
    public IdeConfig getConfig(String level)
    {
        ConfigLevel configLevel = ((ConfigCoreRO) ConfigCoreAccess.getConfigCore()).getLevel(level);
        if (configLevel == null)
        {
            RwiElement element = RwiModelAccess.getModel().findElement(level);
            if (element instanceof RwiDiagramEx)
                configLevel = ((ConfigCoreRO) ((RwiDiagramEx) element).getOptions()).getLevel("$diagram");
        }
        return configLevel;
    }

    public IdeConfigEditor getConfigEditor(String level, String key, boolean includesKey)
    {
        return createEditor(level, key, includesKey, null);
    }

    /**
     * Fills the MessageFormat arguments: {0} display name, {1} key, {2} active project name and
     * {3} the diagram's "$name". A missing project or diagram leaves "" in that slot.
     */
    private String buildTitle(ConfigPanelBuilder editor)
    {
        String args[] = {
            "", "", "", ""
        };
        args[0] = editor.getDisplayName();
        args[1] = editor.getKey();
        IdeProject project = IdeProjectManagerAccess.getProjectManager().getActiveProject();
        if (project != null)
            args[2] = project.getName();
        RwiPropertyMap diagram = editor.getDiagram();
        if (diagram != null)
            args[3] = diagram.getProperty("$name");
        // A non-null key selects the ".onePage" form; the level is the editor's own (a diagram's
        // options are not levels of the IDE's configuration).
        return MessageFormat.format(levelTitle(((ConfigCoreRO) editor.config).getLevel(editor.getLevelName()), args[1] != null), args);
    }

    public IdeModuleConfig getModuleConfig(Class moduleClass)
    {
        return IdeModuleConfig.NULL;
    }

    public String getProperty(String propertyName, String defaultValue)
    {
        return ((IPropertiesRO) ConfigCoreAccess.getConfigCore()).getProperty(propertyName, defaultValue);
    }

    /**
     * Messages come from the "i18n_config" bundle; getMessageOrDefault treats the returned text
     * "Resource missing" as absent.
     */
    private String getMessage(String key)
    {
        return ResourceManager.getMessage("i18n_config", key);
    }

    private String getMessageOrDefault(String key, String defaultMessage)
    {
        String message = getMessage(key);
        if ("Resource missing".equals(message))
            message = defaultMessage;
        return message;
    }

    /**
     * Tries the level's own title key first, then the "*" key. For example, level "editor" with no
     * text for "optionsTitle.editor" returns the message for "optionsTitle.*". That fallback is
     * returned as is, with no further check.
     */
    private String levelTitle(ConfigLevel level, boolean includesKey)
    {
        String name = ((ConfigLevelRO) level).getName();
        name = getMessageOrDefault(optionsTitleKey(name, includesKey), null);
        if (name == null)
            name = getMessage(optionsTitleKey("*", includesKey));
        return name;
    }

    /**
     * Maps each element of the core's level enumeration to its name; elements that are not
     * ConfigLevel map to null.
     */
    public StringEnumeration levelNames()
    {
        Enumeration e = ((ConfigCoreRO) ConfigCoreAccess.getConfigCore()).levels();
        StringEnumeration stringEnum = new StringEnumerationAdapter(
                new FilterEnumeration(e, new UnaryOperation()
                {
                    public Object execute(Object object)
                    {
                        if (object instanceof ConfigLevel)
                            return ((ConfigLevel) object).getName();
                        else
                            return null;
                    }
                }));
        return stringEnum;
    }

    public Enumeration moduleConfigs()
    {
        return EmptyEnumeration.getInstance();
    }

    /**
     * Builds the editor for level name config1, optionally limited to key config2. When config1 is
     * not a level but names a diagram, the diagram's options supply the properties and level, and
     * the diagram is stored on the editor for its title. A cached state for the key, or for "*",
     * seeds the new editor, and the editor's resulting state is stored back.
     */
    private ConfigPanelBuilder createEditor(String config1, String config2, boolean includesKey, String elementName)
    {
        // Without a key there is nothing to limit to, so the full editor is built and its state is
        // cached under "*".
        if (config2 == null)
            includesKey = false;
        ConfigCore props = ConfigCoreAccess.getConfigCore();
        // The cache clearer is installed once per service instance; its filter passes only
        // property names starting with KEY_PREFIX.
        if (!listenerAdded)
        {
            ((ConfigCoreRO) props).addPropertyChangeListener(new UnaryFunctionAsPredicate(new WordPrefixFilter(ConfigPanelBuilder.KEY_PREFIX)), cacheClearer);
            listenerAdded = true;
        }
        ConfigLevelRO level = ((ConfigCoreRO) props).getLevel(config1);
        RwiDiagramEx lastEditor = null;
        if (level == null)
        {
            // not a configuration level: the name may denote a diagram with its own options
            RwiElement diagram = RwiModelAccess.getModel().findElement(config1);
            if (diagram instanceof RwiDiagramEx)
            {
                lastEditor = (RwiDiagramEx) diagram;
                props = lastEditor.getOptions();
                // Uses the first level listed by the diagram's own options.
                level = (ConfigLevel) ((ConfigCoreRO) props).levels().nextElement();
            }
        }
        // Without options or a level no editor can be built, and the caller gets null.
        if (props == null || level == null)
            return null;
        Object cacheKey = keyOrWildcard(includesKey, config2);
        Object value = null;
        if (cacheKey != null)
            value = editorCache.get(cacheKey);
        // The key is passed only when includesKey is true; the cached state, or null on a miss, is
        // handed to the constructor.
        ConfigPanelBuilder editor = new ConfigPanelBuilder(props, level.getName(), includesKey ? config2 : null, elementName, value);
        editor.setDiagram(lastEditor);
        // Only a non-null state is stored, so an editor that reports no state leaves the cache
        // unchanged.
        if (cacheKey != null && editor.getState() != null)
            editorCache.put(cacheKey, editor.getState());
        return editor;
    }

    public Enumeration propertyNames()
    {
        return ((IPropertiesRO) ConfigCoreAccess.getConfigCore()).propertyNames();
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        ((IPropertiesRO) ConfigCoreAccess.getConfigCore()).removePropertyChangeListener(listener);
    }

    /**
     * Returns false and shows nothing while another dialog is active. activeDialog is claimed
     * before the runnable runs, so under mode 1 a second request made before the event thread runs
     * the first one is also refused.
     */
    public boolean showConfigEditor(Component parent, final IdeConfigEditor editor, String title, final int mode)
    {
        if (activeDialog != null)
            return false;
        final JDialog dlg = IdeWindowManagerAccess.getWindowManager().createDialog(parent);
        // Closing hides the dialog instead of disposing it.
        dlg.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        activeDialog = dlg;
        Runnable runnable = new Runnable() {

            public void run()
            {
                try
                {
                    // An editor that is not a ConfigPanelBuilder, including null, shows nothing,
                    // yet the finally block still releases activeDialog.
                    if (editor instanceof ConfigPanelBuilder)
                    {
                        dlg.setTitle(getTitle(ConfigServiceImpl.this, (ConfigPanelBuilder) editor));
                        dlg.setModal(true);
                        ConfigEditorListener listener = new ConfigEditorListener(dlg, editor, ConfigServiceImpl.this);
                        ((ConfigPanelBuilder) editor).addListener(listener);
                        OptionsDialogs.showOptionsDialog(dlg, (ConfigPanelBuilder) editor, mode);
                        // The dialog is modal, so setVisible blocks until it closes; only then is
                        // the listener removed.
                        dlg.setVisible(true);
                        ((ConfigPanelBuilder) editor).removeListener(listener);
                    }
                }
                finally
                {
                    // Runs even when building or showing the dialog throws, so a failure does not
                    // leave every later request refused.
                    setActiveDialog(ConfigServiceImpl.this, null);
                }
            }
        };
        // Mode 1 defers to the Swing event thread and returns at once. Any other mode runs on the
        // calling thread and, because the dialog is modal, returns only after it closes.
        if (mode == 1)
            SwingUtilities.invokeLater(runnable);
        else
            runnable.run();
        return true;
    }

    /**
     * With no key, the element names "$project" and "$default" select a reused dialog; any other
     * request builds a fresh editor. Element names, and name against the stored level, are
     * compared by reference. A stored level reset to null by the constructor's listener therefore
     * makes the next request with a non-null name dispose the cached dialog and editor and build
     * new ones.
     */
    public boolean showConfigEditor(Component parent, String name, String key, boolean includesKey, String elementName, int mode)
    {
        if (key == null && elementName == "$project")
        {
            if (projectLevel != name)
            {
                // Both the old dialog and its editor are disposed before the references are
                // dropped.
                if (projectDialog != null)
                {
                    projectDialog.dispose();
                    ((ConfigPanelBuilder) projectEditor).dispose();
                    projectDialog = null;
                    projectEditor = null;
                }
                projectLevel = name;
            }
            // Built once per level: the dialog gets its title, modality and content here, and
            // later calls only show it again through showCachedConfigEditor.
            if (projectEditor == null)
            {
                projectDialog = IdeWindowManagerAccess.getWindowManager().createDialog(parent);
                projectDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
                projectEditor = createEditor(name, key, includesKey, elementName);
                projectDialog.setTitle(buildTitle((ConfigPanelBuilder) projectEditor));
                projectDialog.setModal(true);
                OptionsDialogs.showAdvancedOptionsDialog(projectDialog, (ConfigPanelBuilder) projectEditor, mode);
            }
            return showCachedConfigEditor(parent, projectEditor, elementName, mode, projectDialog);
        }
        // Same reuse scheme as "$project", with its own dialog, editor and stored level.
        if (key == null && elementName == "$default")
        {
            if (defaultLevel != name)
            {
                if (defaultDialog != null)
                {
                    defaultDialog.dispose();
                    ((ConfigPanelBuilder) defaultEditor).dispose();
                    defaultDialog = null;
                    defaultEditor = null;
                }
                defaultLevel = name;
            }
            if (defaultEditor == null)
            {
                defaultDialog = IdeWindowManagerAccess.getWindowManager().createDialog(parent);
                defaultDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
                defaultEditor = createEditor(name, key, includesKey, elementName);
                defaultDialog.setTitle(buildTitle((ConfigPanelBuilder) defaultEditor));
                defaultDialog.setModal(true);
                OptionsDialogs.showAdvancedOptionsDialog(defaultDialog, (ConfigPanelBuilder) defaultEditor, mode);
            }
            return showCachedConfigEditor(parent, defaultEditor, elementName, mode, defaultDialog);
        }
        // Any other request builds a new editor. When the name is neither a level nor a diagram,
        // createEditor returns null, the dialog path shows nothing, and this call still returns
        // true.
        return showConfigEditor(parent, createEditor(name, key, includesKey, elementName), elementName, mode);
    }

    /**
     * Shows an already built dialog again. Like showConfigEditor, it refuses while another dialog
     * is active and releases activeDialog in finally. It attaches a ReusedDialogEditorListener and
     * leaves title and modality as they were set when the dialog was built.
     */
    public boolean showCachedConfigEditor(Component parent, final IdeConfigEditor editor, String elementName, int mode, final JDialog dialog)
    {
        if (activeDialog != null)
            return false;
        activeDialog = dialog;
        Runnable runnable = new Runnable() {

            public void run()
            {
                try
                {
                    if (editor instanceof ConfigPanelBuilder)
                    {
                        ReusedDialogEditorListener listener = new ReusedDialogEditorListener(dialog, editor, ConfigServiceImpl.this);
                        ((ConfigPanelBuilder) editor).addListener(listener);
                        dialog.setVisible(true);
                        ((ConfigPanelBuilder) editor).removeListener(listener);
                    }
                }
                finally
                {
                    setActiveDialog(ConfigServiceImpl.this, null);
                }
            }
        };
        if (mode == 1)
            SwingUtilities.invokeLater(runnable);
        else
            runnable.run();
        // Under mode 1 this repaint happens while the dialog is still only scheduled; in other
        // modes it happens after the dialog has closed.
        WindowSystemAccess.getWindowManager().getApplicationFrame().repaint();
        return true;
    }

    /**
     * Sets the initial empty state and subscribes levelResetter to configuration changes that pass
     * editorFilter.
     */
    public ConfigServiceImpl()
    {
        projectKey = null;
        moduleKey = null;
        activeDialog = null;
        editorCache = new HashMap();
        listenerAdded = false;
        defaultEditor = null;
        defaultDialog = null;
        defaultLevel = null;
        projectEditor = null;
        projectDialog = null;
        projectLevel = null;
        // Installed by the first createEditor call; it clears every cached editor state, not only
        // the entry for the changed key.
        cacheClearer = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent event)
            {
                ConfigServiceImpl.getEditorCache(ConfigServiceImpl.this).clear();
            }
        };
        // Accepts null or any object whose text starts with "optionsEditor"; for example
        // "optionsEditor.x" passes and "view.x" does not.
        UnaryPredicate editorFilter = new UnaryPredicate() {

            public boolean execute(Object obj)
            {
                if (obj != null && !obj.toString().startsWith("optionsEditor"))
                    return false;
                else
                    return true;
            }
        };
        // Clearing both stored levels makes the next "$project" or "$default" request rebuild its
        // dialog.
        PropertyChangeListener levelResetter = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent event)
            {
                ConfigServiceImpl.setProjectLevel(ConfigServiceImpl.this, null);
                ConfigServiceImpl.setDefaultLevel(ConfigServiceImpl.this, null);
            }
        };
        ConfigAccess.getConfig().addPropertyChangeListener(editorFilter, levelResetter);
    }

    public ConfigPanelBuilder currentEditor;
    public String projectKey;
    public String moduleKey;
    /**
     * Non-null while a dialog is pending or open; both show methods refuse new dialogs until it is
     * back to null.
     */
    public JDialog activeDialog;
    /**
     * Editor states keyed by option key or "*", as chosen by keyOrWildcard.
     */
    public HashMap editorCache;
    /**
     * Ensures cacheClearer is registered with the core only once.
     */
    public boolean listenerAdded;
    public IdeConfigEditor defaultEditor;
    public JDialog defaultDialog;
    /**
     * Level name the cached "$default" dialog was built for; null after a matching configuration
     * change.
     */
    public String defaultLevel;
    public IdeConfigEditor projectEditor;
    public JDialog projectDialog;
    /**
     * Level name the cached "$project" dialog was built for; null after a matching configuration
     * change.
     */
    public String projectLevel;
    public PropertyChangeListener cacheClearer;
    public static final String BUNDLE_NAME = "i18n_config";
    public static final String TITLE_PREFIX = "optionsTitle.";
    public static final String ONE_PAGE_SUFFIX = ".onePage";

    /**
     * These static accessors let the anonymous listeners and runnables read and reset the fields
     * through the service instance.
     */
    public static HashMap getEditorCache(ConfigServiceImpl service)
    {
        return service.editorCache;
    }

    public static String getProjectLevel(ConfigServiceImpl service)
    {
        return service.projectLevel;
    }

    public static void setProjectLevel(ConfigServiceImpl service, String level)
    {
        service.projectLevel = level;
    }

    public static String getDefaultLevel(ConfigServiceImpl service)
    {
        return service.defaultLevel;
    }

    public static void setDefaultLevel(ConfigServiceImpl service, String level)
    {
        service.defaultLevel = level;
    }

    public static String getTitle(ConfigServiceImpl service, ConfigPanelBuilder editor)
    {
        return service.buildTitle(editor);
    }

    public static JDialog getActiveDialog(ConfigServiceImpl service)
    {
        return service.activeDialog;
    }

    public static void setActiveDialog(ConfigServiceImpl service, JDialog dialog)
    {
        service.activeDialog = dialog;
    }
}
