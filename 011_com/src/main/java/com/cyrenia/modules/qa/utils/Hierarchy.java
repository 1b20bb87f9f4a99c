package com.cyrenia.modules.qa.utils;

import com.cyrenia.openapi.sci.SciClass;

import java.util.Vector;

/**
 * The superclass chain of a class, ordered from the topmost ancestor (index 0) down to the class
 * itself (last index) when it is included.
 */
public class Hierarchy {
    private Vector classes = new Vector();

    /**
     * @param cls the class whose ancestors are collected
     * @param includeSelf 1 keeps the class itself as the last entry, 0 leaves it out
     */
    public Hierarchy(SciClass cls, int includeSelf) {
        if (includeSelf != 0)
            classes.addElement(cls);
        // walk the first extends entry upwards; a class met twice (cyclic code) ends the walk
        for (SciClass anc = TgUtils.getAncestor(cls); anc != null && anc != cls && !classes.contains(anc);
             anc = TgUtils.getAncestor(anc))
            classes.insertElementAt(anc, 0);
    }

    public SciClass getClass(int idx) {
        return (SciClass)classes.elementAt(idx);
    }

    /**
     * True when cls is one of the classes of this chain.
     */
    public boolean isAncestor(SciClass cls) {
        for (int i = 0; i < classes.size(); i++) {
            SciClass c = getClass(i);
            if (c == cls || c.getQualifiedName().equals(cls.getQualifiedName()))
                return true;
        }
        return false;
    }

    public int size() {
        return classes.size();
    }
}
