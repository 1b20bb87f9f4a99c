package com.cyrenia.together.service.io;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of virtual files that live outside any file system (in memory): it gives every VirtualFile
 * member in terms of the few a subclass supplies (name, parent, children, content streams).
 * Properties that such a file cannot change (readable, stable, encoding, location) refuse with
 * UnsupportedChangeException.
 */
public abstract class VirtualFileStub implements VirtualFile {
    public Vector myListeners = new Vector();
    public VirtualFileNameFilter myChildrenWatch = null;

    public boolean isPrimitiveFile() {
        return false;
    }

    public String getFullName() {
        VirtualFile parent = getParent();
        return parent == null ? getShortName() : parent.getFullName() + "/" + getShortName();
    }

    /**
     * The full name with the other file's full name and separator taken off the front, or the full
     * name itself when this file is not below the other.
     */
    public String getNameRelativeTo(VirtualFile f) {
        String name = getFullName();
        if (f == null) return name;
        String base = f.getFullName() + "/";
        return name.startsWith(base) ? name.substring(base.length()) : name;
    }

    public boolean isAncestorOf(VirtualFile f) {
        for (VirtualFile p = (f == null) ? null : f.getParent(); p != null; p = p.getParent()) {
            if (p == this) return true;
        }
        return false;
    }

    /**
     * The child of the name, or of the name followed by the first number that no existing child
     * has.
     */
    public VirtualFile getUniqueChild(String childName) throws IOException {
        VirtualFile child = getChild(childName);
        for (int i = 1; child != null && child.exists(); i++) {
            child = getChild(childName + i);
        }
        return child;
    }

    public Enumeration delegatedProperties(String filterName) {
        return EmptyEnumeration.getInstance();
    }

    public boolean isStable() {
        return true;
    }

    public void setStable(boolean fIsStable, Object requestor) throws IOException {
        if (!fIsStable) throw new UnsupportedChangeException(this, "stable");
    }

    public boolean isReadable() {
        return exists();
    }

    public void setReadable(boolean fIsReadable, Object requestor) throws IOException {
        if (!fIsReadable) throw new UnsupportedChangeException(this, "readable");
    }

    public long getCacheAge() {
        return System.currentTimeMillis() - getTimeStamp();
    }

    public void setWritable(boolean fIsWritable, Object requestor) throws IOException {
        if (fIsWritable != isWritable()) throw new UnsupportedChangeException(this, "writable");
    }

    public InputStream getInputStream(Object requestor, boolean is8bit) throws IOException {
        return getInputStream(requestor);
    }

    public Reader getReader(Object requestor, boolean is8bit) throws IOException {
        return getReader(requestor);
    }

    public boolean isLockedForInput() {
        return false;
    }

    public boolean isLockedForOutput() {
        return false;
    }

    public String getEncoding() {
        return System.getProperty("file.encoding");
    }

    public void setEncoding(String name, Object requestor) throws IOException {
        throw new UnsupportedChangeException(this, "encoding");
    }

    /**
     * The content is the cache, so there is nothing to drop.
     */
    public void discardCache(Object requestor) throws IOException {
    }

    public void move(VirtualFile toLocation, Object requestor) throws IOException {
        throw new UnsupportedChangeException(this, "location");
    }

    public Enumeration children(final UnaryPredicate vetoFilter) {
        return new FilterEnumeration(children(), new UnaryPredicate() {
            public boolean execute(Object child) {
                return !vetoFilter.execute(child);
            }
        });
    }

    public void createNewChildrenWatch(VirtualFileNameFilter filter) {
        myChildrenWatch = filter;
    }

    public boolean isNewChildrenWatch() {
        return myChildrenWatch != null;
    }

    public void removeNewChildrenWatch() {
        myChildrenWatch = null;
    }

    public VirtualFileNameFilter getDefaultFilter() {
        return myChildrenWatch;
    }

    public Object getProperty(String key, Object value) {
        Object data = getUserData(key);
        return data != null ? data : value;
    }

    public Object getDelegatedProperty(String key) {
        return getDelegatedProperty(key, null);
    }

    public Object getDelegatedProperty(String key, Object aDefaultValue) {
        VirtualFile parent = getParent();
        return parent != null ? parent.getDelegatedProperty(key, aDefaultValue) : aDefaultValue;
    }

    /**
     * Nothing stands behind the file to synchronize with.
     */
    public void touch(Object requestor) {
    }

    public VirtualFileManager getVirtualFileManager() {
        return VirtualFileAccess.getVirtualFileManager();
    }

    public void addVirtualFileListener(VirtualFileListener listener) {
        if (!myListeners.contains(listener)) myListeners.addElement(listener);
    }

    public void removeVirtualFileListener(VirtualFileListener listener) {
        myListeners.removeElement(listener);
    }
}
