/*
 * Keeps an in-memory tree of virtual files and directories whose text lives in a string, with no
 * disk behind it. A node starts out nonexistent: getChild hands out such a detached node for an
 * unknown name, create marks it existing and links it into its parent's child list, and delete
 * unlinks it again. Reading goes through getString or a StringReader over the content. Writing
 * goes through setString, or through a writer from getWriter whose close stores the text and
 * advances the timestamp. The physical operations simply forward to their in-memory versions.
 */
package com.cyrenia.together.impl.sci;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.EqualTo;
import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileNameFilter;
import com.cyrenia.together.service.io.VirtualFileStub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;

public class MyVirtualFile extends VirtualFileStub {
    public String myShortName;
    public MyVirtualFile myParent;
    public boolean myIsDirectory;
    public boolean myExists;
    /**
     * Content starts empty, so a file that is created but never written reads as an empty string.
     */
    public String myContent = "";
    /**
     * A counter rather than clock time: only closing a writer from getWriter advances it, and
     * setString leaves it alone.
     */
    public long myTimeStamp = 0;
    // Array<MyVirtualFile>
    public Array myChildren = new Array();
    // HashMap<Object, Object>
    public HashMap myUserMap = null;

    public MyVirtualFile(String name) {
        this(name, null);
    }

    private MyVirtualFile(String name, MyVirtualFile parent) {
        myShortName = name;
        myParent = parent;
        myIsDirectory = false;
        myExists = false;
    }

    public Enumeration children() {
        // A nonexistent node or a plain file reports no children even if its list is not empty.
        return isDirectory() ? myChildren.elements() : EmptyEnumeration.getInstance();
    }

    public Enumeration children(final VirtualFileNameFilter filter) {
        return new FilterEnumeration(children(), new UnaryOperation() {
            public Object execute(Object element) {
                // Rejected names are mapped to null; the filter receives this node as the
                // directory and the child's short name.
                return filter.accept(MyVirtualFile.this, ((VirtualFile)element).getShortName()) ? element : null;
            }
        });
    }

    public void create(boolean isDirectory, Object requestor) {
        // A second create is ignored, so an existing node keeps its kind and is not added to its
        // parent twice.
        if (myExists) return;
        myIsDirectory = isDirectory;
        myExists = true;
        // Linking happens only here, which is what makes a node from getChild appear among its
        // parent's children.
        if (myParent != null) myParent.myChildren.add(this);
    }

    public void createPhysical(boolean isDirectory, Object requestor) {
        create(isDirectory, requestor);
    }

    public void delete(Object requestor) {
        if (!myExists) return;
        myExists = false;
        // After this the parent's getChild no longer finds the node, while the node object itself
        // still keeps its parent and content.
        if (myParent != null) myParent.myChildren.remove(this);
    }

    public boolean exists() {
        return myExists;
    }

    public boolean existsPhysical() {
        return exists();
    }

    public Enumeration filteredChildren() {
        return children();
    }

    public byte[] getArrayOfBytes(Object requestor) {
        Diagnostic.methodNotImplemented();
        return null;
    }

    public String getCanonicalURL() {
        return getURL();
    }

    public VirtualFile getChild(String name) {
        Enumeration en = myChildren.elements();
        while (en.hasMoreElements()) {
            VirtualFile child = (VirtualFile)en.nextElement();
            if (child.getShortName().equals(name)) {
                return child;
            }
        }
        // Each call for a missing name yields a fresh, unlinked node; only the one that is later
        // created becomes findable.
        return new MyVirtualFile(name, this);
    }

    public String getExtension() {
        // Only the text after the last dot counts, so "a.tar.gz" gives "gz" and "Makefile" gives
        // "".
        int pos = myShortName.lastIndexOf('.');
        if (pos >= 0) {
            return myShortName.substring(pos+1);
        }
        return "";
    }

    public InputStream getInputStream(Object requestor) {
        Diagnostic.methodNotImplemented();
        return null;
    }

    public OutputStream getOutputStream(Object requestor) {
        Diagnostic.methodNotImplemented();
        return null;
    }

    public VirtualFile getParent() {
        return myParent;
    }

    public Reader getReader(Object requestor) {
        if (isFile()) {
            return new StringReader(myContent);
        }
        else {
            return null;
        }
    }

    public String getShortName() {
        return myShortName;
    }

    public String getString(Object requestor) {
        return myContent;
    }

    public long getTimeStamp() {
        return myTimeStamp;
    }

    public String getURL() {
        // Builds the path from the root down: a root "r" with child "d" and grandchild "f.txt"
        // gives "r/d/f.txt" where the separator is a slash.
        return myParent == null ? myShortName : myParent.getURL() + File.separator + myShortName;
    }

    public Object getUserData(Object key) {
        return myUserMap != null ? myUserMap.get(key) : null;
    }

    public Writer getWriter(Object requestor) {
        // Opening a writer on a missing node creates it as a file first, so the isFile check below
        // fails only for directories.
        if (!myExists) create(false, requestor);
        if (isFile()) {
            return new StringWriter() {
                public void close() {
                    try {
                        super.close();
                        // The content is replaced only on close, so text that is written but never
                        // closed is not stored.
                        myContent = toString();
                        myTimeStamp ++;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        else {
            return null;
        }
    }

    public boolean isCacheDirty() {
        return false;
    }

    public boolean isChildDirectory(String name) {
        return getChild(name).isDirectory();
    }

    public boolean isDirectory() {
        // Both kind tests require the node to exist, so a detached node is neither a file nor a
        // directory.
        return myExists && myIsDirectory;
    }

    public boolean isFile() {
        return myExists && !myIsDirectory;
    }

    public boolean isWritable() {
        return true;
    }

    public void saveCache(Object requestor) throws IOException {
    }

    public void setShortName(String name, Object requestor) throws IOException {
        myShortName = name;
    }
	
    public void setString(String string, Object requestor) {
        myContent = string;
    }

    public Object setUserData(Object key, Object data) {
        if (myUserMap == null) {
            myUserMap = new HashMap(new EqualTo(), false, 7, 0.75f);
        }
        // Storing null removes the key and returns its former value, as put does for a non-null
        // value.
        if (data != null) {
            return myUserMap.put(key, data);
        }
        else {
            Object old = myUserMap.get(key);
            myUserMap.remove(key);
            return old;
        }
    }
}
