package com.cyrenia.modules.ejbframework.wizard;

import com.cyrenia.modules.ejbframework.ASPlugin;
import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.modules.ejbframework.wizard.util.DebugTools;

import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JPanel;

/**
 * This class models a Page with its selected task.
 */
public class PageItem implements Comparable {
    //------------------------------------------ public area -----------------------------------------------------

    /**
     * Constructor. Wraps the given task page.
     */
    public PageItem(TaskPage page) {
        // Only the page is set; name, task and order keep their defaults, so the order is 0 and
        // isEnabled is always true.
        m_wizardPage = page;
    }

    /**
     * Constructor. Use the String name as the page name and find the page in the properties
     */
    public PageItem(String pageName, ASPlugin plugin, Hashtable tasks) throws IllegalArgumentException {
        m_name = pageName;
        String pageKey = "page." + pageName;
        ConfigProperties props = plugin.getProperties();

        // 1. Get Task
        try {
            // A missing ".task" key throws and leaves the page without a task; an unknown task
            // name gives null from the table, which also means no task.
            String taskName = props.getValue(pageKey + ".task");
            // If tasks is null here this throws NullPointerException, which the catch below does
            // not handle.
            m_taskItem = (TaskItem) tasks.get(taskName);
        } catch (IllegalArgumentException e) { /* page not associated with a task */ }

        // 2. Get Full Name
        try {
            m_fullName = props.getValue(pageKey + ".name");
        } catch (IllegalArgumentException e) {
            // Without a ".name" key the short page name doubles as the display name.
            m_fullName = pageName;
        }

        // 3. Get Order
        try {
            String s = props.getValue(pageKey + ".order");
            // Any parse failure, not only a missing key, falls back to order 0.
            m_order = DebugTools.strToInt(s);
        } catch (Exception e) {
            m_order = 0;
        }

        // 4. Get WizardPage
        try {
            String className = props.getValue(pageKey + ".class");
            // A named class that cannot be loaded, cast or created becomes an
            // IllegalArgumentException for the caller; only a missing ".class" key falls back to
            // the property table page.
            createWizardPageClassInstance(className);
        } catch (InstantiationException e) {
            throw new IllegalArgumentException(e.getMessage());
        } catch (IllegalArgumentException e) {
            // No class given. Use property table page.
            m_wizardPage = new PropertyTablePage();
        }

        // 5. initialize the page
        m_wizardPage.initialize(pageName, plugin);
    }


    /**
     * Compares this object with the specified object for order. Returns a negative integer, zero,
     * or a positive integer as this object is less than, equal to, or greater than the
     * specified object.
     *
     */
    public int compareTo(Object o) {
        // Entry with same attribute values can be considered as equal.
        if (m_order < ((PageItem) o).m_order) {
            // Sorts ascending by order alone; pages with equal order compare as equal whatever
            // their names.
            return -1;
        } else {
            return (m_order == ((PageItem) o).m_order ? 0 : 1);
        }
    }


    public String getFullName() {
        return m_fullName;
    }


    public JPanel getPagePanel() {
        return m_wizardPage.getPagePanel();
    }


    public String getPageTitle() {
        // Task pages share one fixed title, and all other pages are titled by their full name.
        if (m_wizardPage instanceof TaskPage) {
            return "Enterprise JavaBeans deployment expert";
        } else {
            return "Page \"" + m_fullName + '"';
        }
    }


    public Properties getProperties() {
        return m_wizardPage.getProperties();
    }


    public boolean isEnabled() {
        // A page with no task is always shown; otherwise it follows its task's check box.
        return (m_taskItem == null) ? true : m_taskItem.isSelected();
    }


    public void startEditing() {
        m_wizardPage.startEditing();
    }


    public void stopEditing() {
    	m_wizardPage.stopEditing();
    }


    //------------------------------------------ private area -----------------------------------------------------

    private TaskItem 	m_taskItem = null;
	private WizardPage 	m_wizardPage = null;

	String 	m_name;
    String 	m_fullName; 
    /**
     * Pages with the same order value keep their enumeration order after Collections.sort, because
     * that sort is stable.
     */
    int 	m_order;		/** used for sorting the pages */
	
    


    /**
     * Every failure is turned into InstantiationException so that the constructor can report it as
     * a bad page definition.
     */
    private void createWizardPageClassInstance(String className) throws InstantiationException {
        try {
            Class thisClass = Class.forName(className);
            Object newInstance = thisClass.newInstance();
            m_wizardPage= (WizardPage) newInstance;
        } catch (ClassNotFoundException ex) {
            throw new InstantiationException("No such class: '" + className + '\'');
        } catch (ClassCastException ex) {
            // The interface class is looked up lazily and cached only to name it in the message.
            throw new InstantiationException(
                    "Class '" + className + "'\n" +
                    "doesn't implement interface '" +
                    (classWizardPage != null
                    ? classWizardPage
                    : (classWizardPage = classForName("com.cyrenia.modules.ejbframework.wizard.WizardPage")))
                    .getName() + '\'');
        } catch (Throwable ex) {
            // Catches Throwable, so errors thrown by the page's own constructor are reported here
            // as well.
            throw new InstantiationException(
                    "Can't create instance of class '" + className + "'\n" +
                    "Exception: " + ex.getMessage());
        }
    }


    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so it can be used inside
     * an expression.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /**
     * Lazily filled cache of the WizardPage interface class, used only for error text.
     */
    private static Class classWizardPage;

}
