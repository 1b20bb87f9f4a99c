package com.cyrenia.modules.ejbframework.wizard;

import com.cyrenia.modules.ejbframework.ASPlugin;
import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.modules.ejbframework.utils.PluginConfigurationManager;
import com.cyrenia.modules.ejbframework.wizard.util.DebugTools;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This class models a plugin with its selected pages and tasks.
 */
public class PluginItem implements Comparable {
    //------------------------------------------ public area -----------------------------------------------------

    /**
     * Constructor. Use the given key as the plugin key name and find the class
     * name and other properties from the props
     */
    public PluginItem(String pluginKey, ConfigProperties props) {
        try {
            // Each missing key falls back on its own: the name and class default to the full key,
            // and the order defaults to 0.
            m_pluginName = props.getValue(pluginKey + ".name");
        } catch (IllegalArgumentException e) {
            m_pluginName = pluginKey;
        }
        try {
            m_pluginClassName = props.getValue(pluginKey + ".class");
        } catch (IllegalArgumentException e) {
            m_pluginClassName = pluginKey;
        }
        try {
            String s = props.getValue(pluginKey + ".order");
            m_order = DebugTools.strToInt(s);
        } catch (Exception e) {
            m_order = 0;
        }
        m_pluginKey = pluginKey;
    }


    /**
     * Constructor. Use the given strings as the plugin's name and its class name.
     */
    public PluginItem(String pluginName, String pluginClassName) {
        // This constructor leaves the key null, so getPluginKey throws here, and the order stays
        // 0.
        m_pluginName = pluginName;
        m_pluginClassName = pluginClassName;
    }


    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }


    /**
     * Compares this object with the specified object for order. Returns a negative integer, zero,
     * or a positive integer as this object is less than, equal to, or greater than the
     * specified object.
     *
     */
    public int compareTo(Object o) {
        // Entry with same attribute values can be considered as equal.
        if (m_order < ((PluginItem) o).m_order) {
            // Ascending by order only; equal orders compare as equal.
            return -1;
        } else {
            return (m_order == ((PluginItem) o).m_order ? 0 : 1);
        }
    }


    /**
     * Check if current plugin was already instantiated, if yes do nothing.
     * 
     * Use the class name of ASPlugin to create and initialize the instance.
     * Get its properties. Print an error message and rethrow if there are
     * exceptions.
     */
    public void createPluginClassInstance() throws Throwable {
        // Creation and initialisation happen once; after a failure the instance stays null and the
        // next call tries again.
        if (m_pluginInstance == null) {
            try {
                m_pluginClass = Class.forName(m_pluginClassName);
                ASPlugin plugin = (ASPlugin) m_pluginClass.newInstance();
                plugin.initialize();
                // The plugin properties are only set after initialize succeeds; getPageList and
                // getTaskList depend on them.
                m_pluginProps = plugin.getProperties();
                m_pluginInstance = plugin;
            } catch (ClassNotFoundException x) {
                IdeMessageManagerAccess.printMessage(3,
                        "No such class: '" + m_pluginClassName + '\'');
                // Every failure is printed to the IDE message window and then rethrown unchanged,
                // so the caller still sees the original type.
                throw x;
            } catch (ClassCastException x) {
                IdeMessageManagerAccess.printMessage(3,
                        "Class '" + m_pluginClassName + "'" +
                        "doesn't implement interface '" +
                        (classASPlugin != null
                        ? classASPlugin
                        : (classASPlugin = classForName("com.cyrenia.modules.ejbframework.ASPlugin")))
                        .getName() + '\'');
                throw x;
            } catch (Throwable x) {
                IdeMessageManagerAccess.printMessage(3,
                        "Can't create/initialize instance of class '" + m_pluginClassName + "'" +
                        "Exception: " + x.getMessage());
                throw x;
            }
        }
    }


    public ASPlugin getASPlugin() {
        return m_pluginInstance;
    }


    /**
     * Create the pages of the plugin once and return the list
     */
    public Vector getPageList() { // Speed improvement
        // Built once and cached; a failure partway through leaves a partial, unsorted list that is
        // never rebuilt.
        if (m_pages == null) {
            m_pages = new Vector();
            try {
                // A page with no ".task" key is not tied to any task.
                Enumeration en = m_pluginProps.subkeys("page");
                while (en.hasMoreElements()) {
                    String pageName = (String) en.nextElement();
                    try {
                        // Reads m_tasksH, so getTaskList must run first; otherwise the task table
                        // is null and the task lookup in PageItem fails.
                        PageItem pageItem = new PageItem(pageName, m_pluginInstance, m_tasksH);
                        m_pages.addElement(pageItem);
                    } catch (IllegalArgumentException ex) {
                        // A bad page is reported and skipped, so the other pages still load.
                        IdeWindowManagerAccess.getWindowManager().showMessageDialog(
                                "Error creating page '" + pageName + "'",
                                3, ex.getMessage());
                    }
                }
                // Sort it by order
                Collections.sort(m_pages);
            } catch (IllegalArgumentException ex) {
                IdeWindowManagerAccess.getWindowManager().showMessageDialog(
                        "Error", 3, ex.getMessage());
            }
        }
        return m_pages;
    }


 
    /** 
     * Returns the short name of the plugin key.
     */
    public String getPluginKey() {
        // Extract only the plugin name without the property prefix (a.b.c.d -> d)
        return m_pluginKey.substring(m_pluginKey.lastIndexOf(".") + 1);
    }


    public ConfigProperties getProperties() {
        return m_pluginProps;
    }


    /**
     * Retrieve all defined tasks and cache it. Return only the task list.
     */
    public Vector getTaskList() { // Speed improvement
        // Builds the vector and the name-to-task table together, so both stay in step.
        if (m_tasksV == null) {
            m_tasksV = new Vector();
            m_tasksH = new Hashtable();
            // Get Task List
            try {
                // Get list of tasks
                Enumeration en = m_pluginProps.subkeys("task");
                while (en.hasMoreElements()) {
                    TaskItem taskItem = new TaskItem((String) en.nextElement(), m_pluginProps);
                    m_tasksV.addElement(taskItem);
                    // A duplicate task name replaces the earlier entry in the table, but both stay
                    // in the vector.
                    m_tasksH.put(taskItem.m_name, taskItem);
                }
                // An error while reading tasks is ignored and leaves whatever was read so far,
                // unsorted.
                Collections.sort(m_tasksV);
            } catch (IllegalArgumentException ex) {
            }
        }
        return m_tasksV;
    }


    /**
     * Load the possible plugins from the ide's properties.
     */
    public static Vector loadPluginList() {
        String currProp = null;
        String item = null;
        // Cached statically and replaced on every call.
        myProject = IdeAccess.getIdeManager().getConfigManager().getConfig("$project");
        IdeConfigManager icm = IdeConfigManagerAccess.getConfigManager ();
        Enumeration allProperties = ((IPropertiesRO) icm).propertyNames();
        Vector pluginList = new Vector();
        ConfigProperties ejbProps = new ConfigProperties();
        ejbProps.setValue (LAST_USED, ((IPropertiesRO) myProject)
			   .getProperty (LAST_USED, "EJB10"));
        while (allProperties.hasMoreElements()){
            currProp = (String)allProperties.nextElement();
            if (currProp.startsWith(EJB_PREFIX)){
                // Every "EJB." property is copied, so the plugin items can read their name and
                // order from the same table.
                ejbProps.setValue(currProp, ((IPropertiesRO) icm).getProperty (currProp, null));
                if (currProp.endsWith(CLASS_SUFFIX)){
                    // For example, "EJB.Foo.class" gives "Foo"; lastIndexOf cuts at the final
                    // ".class", so dotted plugin keys keep their middle parts.
                    item = currProp.substring(EJB_PREFIX.length(),currProp.lastIndexOf(CLASS_SUFFIX));
                    pluginList.addElement(item);
                }
            }
        }
        Vector plugins = new Vector();
        Enumeration itemsEnum = pluginList.elements();
        while(itemsEnum.hasMoreElements()) {
            // The prefix is added back, so the item key is "EJB.Foo" and its properties are looked
            // up as "EJB.Foo.name" and so on.
            PluginItem pluginItem = new PluginItem(EJB_PREFIX + 
                (String)itemsEnum.nextElement(), ejbProps);
            plugins.add(pluginItem);
        }
        return plugins;
    }


    /** save the task properties to specified properties. */
    public void saveTaskSelections(Properties props) {
        // Needs getTaskList to have run; otherwise m_tasksV is null.
        Enumeration en = m_tasksV.elements();
         while (en.hasMoreElements()) {
            TaskItem taskItem = (TaskItem) en.nextElement();
            // Each value goes both into the caller's table and into the plugin's storage queue;
            // the cast assumes the plugin properties are a PluginConfigurationManager.
            props.setProperty("task." + taskItem.m_name,
                    (taskItem.isSelected() ? "true" : "false"));
             ((PluginConfigurationManager)m_pluginProps).markPropertyForStoring("task."
                   + taskItem.m_name, (taskItem.isSelected() ? "true" : "false"));
        }
    }


    public String toString() {
        // Padded with spaces on both sides, for display in lists.
        return ' ' + m_pluginName + ' ';
    }


    //------------------------------------------ private area -----------------------------------------------------
    private String        m_pluginName; 		/** The full name of the plugin */
    private String        m_pluginClassName; 	/** The long name, includes the package prefix. */
    private String        m_pluginKey; 		/** The property key of the plugin. */
    private int           m_order;				/** integer number used for sorting the plugins */
    private Class         m_pluginClass;		/** plugin class */
    private ASPlugin      m_pluginInstance = null; 	/** instance of plugin */
    private ConfigProperties m_pluginProps; 	/** properties of respective plugin */
    private Vector        m_tasksV = null; 	/** list of defined tasks */
    private Hashtable     m_tasksH = null; 	/** hashtable of defined tasks */
    private Vector        m_pages = null; 	/** list of all pages */
    private static IdeConfig myProject = null;
 
    
    /** Property key of last used plugin. */
    private static final String LAST_USED = "EJB.AppServer.LastUsed";
    private static final String EJB_PREFIX = "EJB.";
    private static final String CLASS_SUFFIX = ".class";
    
    
    private static Class classASPlugin;
    
}
