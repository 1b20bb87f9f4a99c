/*
 * Stand-in for com.klg.jclass.datasource.beans.SerializedProperties of the JClass DataSource library
 * (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.datasource.beans;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Base of the bean property sets (NodeProperties, TreeProperties, GridProperties) that are kept
 * as serialized files or class-path resources: their file and resource names, a changed flag and
 * the JCDataListeners told when the properties change.
 */
public class SerializedProperties implements Serializable {

    protected String serializationFile;
    protected String resourceName;
    protected String defaultSerializationFileBase;
    protected transient boolean changed;
    protected transient Vector dataListeners;

    public String getSerializationFile() {
        return serializationFile;
    }

    public void setSerializationFile(String file) {
        serializationFile = file;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String name) {
        resourceName = name;
    }

    public boolean isResourceNameSpecified() {
        return resourceName != null && resourceName.trim().length() > 0;
    }

    public void setDefaultSerializationFileBase(String base) {
        defaultSerializationFileBase = base;
    }

    public String getDefaultSerializationFileBase() {
        return defaultSerializationFileBase;
    }

    /** Marks the properties as changed since they were loaded or saved. */
    protected void setChanged() {
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }

    public synchronized void addJCDataListener(JCDataListener l) {
        if (dataListeners == null) {
            dataListeners = new Vector();
        }
        if (!dataListeners.contains(l)) {
            dataListeners.addElement(l);
        }
    }

    public synchronized void removeJCDataListener(JCDataListener l) {
        if (dataListeners != null) {
            dataListeners.removeElement(l);
        }
    }

    public void fireJCDataEvent(JCDataEvent e) {
        Vector v;
        synchronized (this) {
            if (dataListeners == null) {
                return;
            }
            v = (Vector) dataListeners.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            ((JCDataListener) v.elementAt(i)).JCDataValueChanged(e);
        }
    }

    /** Null-safe string equality. */
    protected static boolean isSameString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The first name base + n + ".ser" (n above counter) that names no file in the current
     * directory.
     */
    public static String getDefaultSerializationFile(String base, int counter) {
        int n = counter + 1;
        while (new File(base + n + ".ser").exists()) {
            n++;
        }
        return base + n + ".ser";
    }

    /** Reads serialized properties from a file. */
    public static SerializedProperties fromFile(String fileName)
        throws ClassNotFoundException, IOException {
        return read(new FileInputStream(fileName), null);
    }

    /** Reads serialized properties from a resource found beside the given class. */
    public static SerializedProperties fromResource(Class caller, String name)
        throws ClassNotFoundException, IOException {
        InputStream in = caller.getResourceAsStream(name);
        if (in == null) {
            in = caller.getResourceAsStream("/" + name);
        }
        if (in == null) {
            throw new IOException("resource not found: " + name);
        }
        return read(in, name);
    }

    /** Reads serialized properties from a resource of the given class loader. */
    public static SerializedProperties fromResource(ClassLoader cl, String name)
        throws ClassNotFoundException, IOException {
        InputStream in = cl == null ? ClassLoader.getSystemResourceAsStream(name)
                                    : cl.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("resource not found: " + name);
        }
        return read(in, name);
    }

    private static SerializedProperties read(InputStream in, String resource)
        throws ClassNotFoundException, IOException {
        ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(in));
        try {
            SerializedProperties p = (SerializedProperties) ois.readObject();
            if (resource != null) {
                p.resourceName = resource;
            }
            return p;
        } finally {
            ois.close();
        }
    }
}
