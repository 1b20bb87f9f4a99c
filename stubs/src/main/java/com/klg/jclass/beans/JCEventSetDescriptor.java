/*
 * Stand-in for com.klg.jclass.beans.JCEventSetDescriptor of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.beans;

/**
 * How a JCBeanInfo should describe one event set: its name, the listener interface (package and
 * name; by default the capitalized event set name plus "Listener") and the listener methods.
 */
public class JCEventSetDescriptor {

    protected String name;
    protected String resourcePackage;
    protected String listenerPackage;
    protected String listenerName;
    protected String eventBaseName;
    protected String[] methods;

    public JCEventSetDescriptor(String name, String listenerPackage, String[] methods) {
        this(name, null, listenerPackage,
             Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Listener",
             Character.toUpperCase(name.charAt(0)) + name.substring(1), methods);
    }

    public JCEventSetDescriptor(String name, String resourcePackage, String listenerPackage, String listenerName,
                                String eventBaseName, String[] methods) {
        this.name = name;
        this.resourcePackage = resourcePackage;
        this.listenerPackage = listenerPackage;
        this.listenerName = listenerName;
        this.eventBaseName = eventBaseName;
        this.methods = methods;
    }

    public String getName() {
        return name;
    }

    /** Fully qualified name of the listener interface. */
    public String getListenerClassName() {
        return listenerPackage == null ? listenerName : listenerPackage + "." + listenerName;
    }

    public String getEventBaseName() {
        return eventBaseName;
    }

    public String getResourcePackage() {
        return resourcePackage;
    }

    public String[] getMethods() {
        return methods;
    }
}
