/*
 * Stand-in for com.klg.jclass.cell.EditorRendererRegistry of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell;

import java.util.Hashtable;

/**
 * Maps a data class (and an optional variant name such as "MultiLine") to the cell editor and
 * cell renderer classes used for it. The central registry starts with String's editor and
 * renderer.
 */
public class EditorRendererRegistry {

    protected static EditorRendererRegistry central;

    protected Hashtable editors = new Hashtable();
    protected Hashtable renderers = new Hashtable();

    public static synchronized EditorRendererRegistry getCentralRegistry() {
        if (central == null) {
            central = new EditorRendererRegistry();
            central.addClass(String.class, null,
                             com.klg.jclass.cell.editors.JCStringCellEditor.class,
                             com.klg.jclass.cell.renderers.JCStringCellRenderer.class);
        }
        return central;
    }

    protected static String key(Class dataClass, String variant) {
        return variant == null ? dataClass.getName() : dataClass.getName() + "/" + variant;
    }

    /** Registers the editor and renderer for a data class; a null class leaves that side as is. */
    public void addClass(Class dataClass, String variant, Class editorClass, Class rendererClass) {
        if (editorClass != null) {
            editors.put(key(dataClass, variant), editorClass);
        }
        if (rendererClass != null) {
            renderers.put(key(dataClass, variant), rendererClass);
        }
    }

    public void removeClass(Class dataClass, String variant) {
        editors.remove(key(dataClass, variant));
        renderers.remove(key(dataClass, variant));
    }

    /** Looks the class up, then its superclasses when no variant is asked for. */
    protected Class lookup(Hashtable table, Class dataClass, String variant) {
        if (dataClass == null) {
            return null;
        }
        if (variant != null) {
            return (Class) table.get(key(dataClass, variant));
        }
        for (Class c = dataClass; c != null; c = c.getSuperclass()) {
            Class found = (Class) table.get(key(c, null));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public Class getCellEditor(Class dataClass, String variant) {
        return lookup(editors, dataClass, variant);
    }

    public Class getCellRenderer(Class dataClass, String variant) {
        return lookup(renderers, dataClass, variant);
    }

    public String getCellEditorString(Class dataClass, String variant) {
        Class c = getCellEditor(dataClass, variant);
        return c == null ? null : c.getName();
    }

    public String getCellRendererString(Class dataClass, String variant) {
        Class c = getCellRenderer(dataClass, variant);
        return c == null ? null : c.getName();
    }

    /** A new instance of the registered editor, or null when none is registered or it fails. */
    public JCCellEditor getCellEditorInstance(Class dataClass, String variant) {
        Class c = getCellEditor(dataClass, variant);
        try {
            return c == null ? null : (JCCellEditor) c.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** A new instance of the registered renderer, or null when none is registered or it fails. */
    public JCCellRenderer getCellRendererInstance(Class dataClass, String variant) {
        Class c = getCellRenderer(dataClass, variant);
        try {
            return c == null ? null : (JCCellRenderer) c.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
