// Stand-in: replaces JClass Chart's customizer base page (com.klg.jclass.chart.customizer.JPropertyPage), not served by any registry.
package com.klg.jclass.chart.customizer;

import com.klg.jclass.chart.JCCustomizerPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A customizer page: a panel that edits one object (getObject/setObject), hears the
 * property editors it holds (propertyChanged) and tells its own listeners of changes.
 */
public class JPropertyPage extends JPanel implements PropertyChangeListener
{
    /** Package in which pages named by their short name are looked up. */
    public static final String CUSTOM_PACKAGE = "com.klg.jclass.chart.customizer";

    protected PropertyChangeSupport listeners = null;

    /** Builds the page's components; subclasses call super.init() first. */
    public void init()
    {
    }

    public Object getObject()
    {
        return null;
    }

    public void setObject(Object obj)
    {
    }

    /** Shows the edited object's values again. */
    public void setObject()
    {
        setObject(getObject());
    }

    /** Called with the editor that changed and its new value. */
    public void propertyChanged(Object source, Object value)
    {
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        propertyChanged(e.getSource(), e.getNewValue());
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        if (listeners == null)
            listeners = new PropertyChangeSupport(this);
        listeners.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        if (listeners != null)
            listeners.removePropertyChangeListener(l);
    }

    /**
     * The object edited by the nearest page, starting at c and going up its parents,
     * whose object is of the named class; null if there is none.
     */
    public Object getObjectByClass(Component c, String className)
    {
        Class cls;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
        for (Component p = c; p != null; p = p.getParent()) {
            if (p instanceof JPropertyPage) {
                Object o = ((JPropertyPage) p).getObject();
                if (cls.isInstance(o))
                    return o;
            }
        }
        return null;
    }

    /**
     * Makes the named page (short name in CUSTOM_PACKAGE, or a full class name), initializes
     * it and puts it in a frame of its own; null if no such page can be made.
     */
    public JPropertyPage getFramedPage(String name)
    {
        JPropertyPage page = null;
        try {
            page = (JPropertyPage) Class.forName(CUSTOM_PACKAGE + "." + name).newInstance();
        } catch (Exception e) {
            try {
                page = (JPropertyPage) Class.forName(name).newInstance();
            } catch (Exception e2) {
                return null;
            }
        }
        page.init();
        JFrame frame = new JFrame(name);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(page, BorderLayout.CENTER);
        frame.pack();
        JCCustomizerPage.getFrame(page);
        return page;
    }
}
