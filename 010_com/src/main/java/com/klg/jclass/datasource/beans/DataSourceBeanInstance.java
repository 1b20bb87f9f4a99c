/*
 * Keeps a registry of objects in one shared static Vector, where entries are added and removed by
 * reference and looked up by model name. A lookup returns the first registered DataModel whose
 * model name equals the given name and skips every other kind of object. Removal by name finds
 * that first match and removes it by reference, so a later entry with the same name stays
 * registered.
 */
package com.klg.jclass.datasource.beans;

import com.klg.jclass.datasource.DataModel;

public class DataSourceBeanInstance implements java.io.Serializable
{

    static final long serialVersionUID = 1427548816608159370L;
    /**
     * Static, so every caller shares one list; addInstance does not check for existing entries, so
     * duplicates can build up.
     */
    protected static java.util.Vector instances = new java.util.Vector();
	private static final boolean TRACE=false;

    public static void addInstance(Object instance)
    {
        if ( instance == null ) { return; }
        instances.addElement(instance);
    }

    /**
     * Returns null for a null name or when nothing matches; a model whose name is null never
     * matches.
     */
    public static Object getInstance(String modelName)
    {
        if ( modelName == null ) { return null; }
        Object found = null;
        java.util.Enumeration enumeration = instances.elements();
        while ( enumeration.hasMoreElements() )
        {
            Object candidate = enumeration.nextElement();
            if ( !( candidate instanceof DataModel ) )
            {
                continue;
            }
            DataModel model = (DataModel)candidate;
            if ( model.getModelName() != null &&
                 model.getModelName().equals(modelName) )
            {
                found = candidate;
                break;
            }
        }
        return found;
    }

    public static java.util.Vector getInstances()
    {
        return instances;
    }

    public static void removeInstance(Object instance)
    {
        if ( instance == null ) { return; }
        instances.removeElement(instance);
    }

    public static void removeInstance(String modelName)
    {
        if ( modelName == null ) { return; }
        Object instance = getInstance(modelName);
        if ( instance != null ) { removeInstance(instance); }
    }

}
